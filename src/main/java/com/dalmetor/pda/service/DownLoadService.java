/*
 * Bound Android service that downloads goods (SKUs) and inbound and outbound bills from the server
 * page by page and stores them locally through DBApi. Each request's subscriber starts the next
 * page from inside its success handler, so a download is a chain of asynchronous calls driven by
 * page counters kept in fields. A client binds, takes the service from DownLoadBinder and
 * registers one DownloadCallback, which receives progress, finish or error tagged with TYPE_GOODS,
 * TYPE_OUT or TYPE_IN. Bill downloads walk four sources in a fixed order, each worth a quarter of
 * the progress, and hold every bill in memory until progress reaches 100. Only then are the bills
 * written to the database in one batch.
 */
package com.dalmetor.pda.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dalmetor.pda.entity.BillDto;
import com.dalmetor.pda.entity.GoodsSkuBaseDto;
import com.dalmetor.pda.entity.Pagination;
import com.dalmetor.pda.entity.PaginationResult;
import com.dalmetor.pda.entity.db.BillDb;
import com.dalmetor.pda.entity.db.BillGoodsDb;
import com.dalmetor.pda.utils.ConstantValues;
import com.dalmetor.pda.utils.DBApi;
import com.dalmetor.pda.utils.SharedPreferencesUtil;
import com.dalmetor.pda.utils.StringUtil;
import com.dalmetor.pda.utils.ToastUtils;
import com.dalmetor.pda.utils.retrofitUtils.PdaTaskApi;
import com.dalmetor.pda.utils.retrofitUtils.ProgressSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownLoadService extends Service {

    /**
     * Page counter for the full goods sync. downLoadGoods resets it to 1, and the success handler
     * advances it before it requests the next page.
     */
    private int goods_currentPage = 1;
    /**
     * Separate counter for the incremental update, so an update chain and a full sync do not move
     * each other's page.
     */
    private int update_goods_currentPage = 1;
    /**
     * Page size used by both goods paths.
     */
    private int goods_showCount = 500;
    /**
     * Inbound page counter, shared by all four inbound sources. It is reset to 1 each time the
     * chain moves on to the next source.
     */
    private int in_currentPage = 1;
    private int in_showCount = 10;
    /**
     * Outbound page counter, shared across the outbound sources in the same way as in_currentPage.
     */
    private int out_currentPage = 1;
    private int out_showCount = 10;

    /**
     * True while an incremental update request is in flight. It is cleared in both _onNext and
     * onError, so a second updateGoods call made during a request returns without doing anything.
     */
    private boolean isUpdateGoods = false;

    /**
     * Collect every outbound bill and bill item across all pages and sources. dealBillLoad writes
     * them in one batch at the end, and downLoadStockOut empties them before a new run.
     */
    List<BillDb> outBillDbs = new ArrayList<>();
    List<BillGoodsDb> outBillGoodsDbs = new ArrayList<>();
    /**
     * Inbound counterparts of the outbound lists, filled by downLoadInWithSource and cleared by
     * downLoadStockIn.
     */
    List<BillDb> inBillDbs = new ArrayList<>();
    List<BillGoodsDb> inBillGoodsDbs = new ArrayList<>();

    /**
     * Created in onCreate and returned by every onBind, so all clients get the same binder.
     */
    private IBinder iBinder;

    /**
     * The single listener. While it is null, progress, finish and error events are dropped and
     * only the toasts remain.
     */
    private DownloadCallback downloadCallback;

    /**
     * Type tags passed to each DownloadCallback method so that one listener can tell the three
     * downloads apart.
     */
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_OUT = 2;
    public static final int TYPE_IN = 3;

    @Override
    public void onCreate() {
        super.onCreate();
        iBinder = new DownLoadBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * 同步商品
     */
    public void downLoadGoods() {
        // Clearing the goods table before page 1 means goods that are no longer on the server do
        // not survive a full sync. Each page is then inserted or replaced.
        DBApi.clearGoods(this);
        goods_currentPage = 1;
        loadGoods();
    }

    /**
     * 更新商品
     */
    public void updateLoadGoods() {
        update_goods_currentPage = 1;
        updateGoods();
    }

    /**
     * 同步商品
     */
    private void loadGoods() {
        // A null first argument asks for the full list. updateGoods passes a modified-since date
        // in that position.
        PdaTaskApi.getInstance(DownLoadService.this).getSkuList(null, goods_currentPage, goods_showCount)
                .subscribe(new ProgressSubscriber<PaginationResult<GoodsSkuBaseDto>>(DownLoadService.this) {
                    @Override
                    protected void _onNext(PaginationResult<GoodsSkuBaseDto> goodsSkuBaseDtoPaginationResult) {
                        if (goodsSkuBaseDtoPaginationResult != null) {
                            Pagination pagination = goodsSkuBaseDtoPaginationResult.getPagination();
                            // Progress is pages fetched so far times page size over the total. For
                            // example, page 2 of 500 with 1200 results gives 100000/1200 = 83, and
                            // page 3 gives 125, so the value can exceed 100. The float cast keeps
                            // the division from truncating early, and a zero total yields NaN
                            // instead of throwing.
                            int progress = (int) ((float) (pagination.getCurrentPage() * pagination.getShowCount() * 100)
                                    / pagination.getTotalResult());
                            // With zero results the NaN from the line above casts to 0, so
                            // completion is forced here or finish would never fire.
                            if (pagination.getTotalResult() == 0) {
                                progress = 100;
                            }
                            if (downloadCallback != null) {
                                downloadCallback.progress(progress, TYPE_GOODS);
                            }
                            // Each page is stored before the completion check, so finish is only
                            // reported after the last page is in the database.
                            DBApi.insertOrReplaceGoodsList(goodsSkuBaseDtoPaginationResult.getResults(), DownLoadService.this);

                            if (progress >= 100) {
                                // This timestamp marks a completed full sync. updateGoods uses it
                                // as the start of its modified-since window.
                                SharedPreferencesUtil.put(DownLoadService.this, "goods_load_finish_data", System.currentTimeMillis());
                                ToastUtils.showToast(DownLoadService.this, "商品下载完成");

                                if (downloadCallback != null) {
                                    downloadCallback.finish(TYPE_GOODS);
                                }
                            }

                            // The chain stops once the local counter reaches the server's page
                            // count. No further request is made after the last page.
                            if (goods_currentPage < pagination.getTotalPage()) {
                                goods_currentPage++;
                                loadGoods();
                            }
                        } else {
                            // A null result counts as a failure and ends the chain.
                            if (downloadCallback != null) {
                                downloadCallback.error(TYPE_GOODS);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (downloadCallback != null) {
                            downloadCallback.error(TYPE_GOODS);
                        }
                    }
                });
    }

    /**
     * 更新商品
     */
    private void updateGoods() {

        // A value of 0 means no full sync has ever finished, so there is no start date and the
        // update is skipped.
        Long lastTime = SharedPreferencesUtil.getLongValues(this, "goods_load_finish_data");

        // Returns silently. The caller gets no callback either way, because the update path never
        // calls downloadCallback.
        if (lastTime == 0 || isUpdateGoods) {
            return;
        }

        isUpdateGoods = true;

        String startModifyDate = StringUtil.dateToString(new Date(lastTime), "yyyy-MM-dd HH:mm:ss");

        PdaTaskApi.getInstance(DownLoadService.this).getSkuList(startModifyDate, update_goods_currentPage, goods_showCount)
                .subscribe(new ProgressSubscriber<PaginationResult<GoodsSkuBaseDto>>(DownLoadService.this) {
                    @Override
                    protected void _onNext(PaginationResult<GoodsSkuBaseDto> goodsSkuBaseDtoPaginationResult) {
                        // The flag is cleared before the recursive call below. Otherwise that call
                        // would see it set and stop the chain after one page.
                        isUpdateGoods = false;
                        if (goodsSkuBaseDtoPaginationResult != null) {
                            Pagination pagination = goodsSkuBaseDtoPaginationResult.getPagination();
                            int progress = (int) ((float) (pagination.getCurrentPage() * pagination.getShowCount() * 100)
                                    / pagination.getTotalResult());
                            if (pagination.getTotalResult() == 0) {
                                progress = 100;
                            }
                            // Only non-empty pages are written. An update that finds no changes
                            // therefore leaves the stored timestamp where it was.
                            if (goodsSkuBaseDtoPaginationResult.getResults() != null && goodsSkuBaseDtoPaginationResult.getResults().size() > 0) {
                                DBApi.insertOrReplaceGoodsList(goodsSkuBaseDtoPaginationResult.getResults(), DownLoadService.this);

                                // On the last page the window is moved forward to now, so the next
                                // update only asks for changes made after this one.
                                if (progress >= 100) {
                                    SharedPreferencesUtil.put(DownLoadService.this, "goods_load_finish_data", System.currentTimeMillis());
                                }
                            }
                            if (update_goods_currentPage < pagination.getTotalPage()) {
                                update_goods_currentPage++;
                                updateGoods();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other subscribers, this one does not call super.onError and
                        // reports nothing to the callback. It only releases the flag.
                        isUpdateGoods = false;
                    }
                });
    }

    /**
     * 下载出库单
     */
    public void downLoadStockOut() {
        // Resets the database and the in-memory lists, then starts with the first outbound source.
        // The remaining sources follow in the order DB, CG, TH from inside the response handler.
        DBApi.clearBillSubmittedWithType(DownLoadService.this, ConstantValues.BILLTYPE_OUT);
        outBillDbs.clear();
        outBillGoodsDbs.clear();
        out_currentPage = 1;
        downLoadOutWithSource(ConstantValues.BILLSOURCE_OUT_PH);

    }

    /**
     * 下载入库单
     */
    public void downLoadStockIn() {
        DBApi.clearBillSubmittedWithType(DownLoadService.this, ConstantValues.BILLTYPE_IN);
        in_currentPage = 1;
        inBillDbs.clear();
        inBillGoodsDbs.clear();
        downLoadInWithSource(ConstantValues.BILLSOURCE_IN_PH);
    }


    /**
     * 下载出库单
     *
     * @param billSource 出库单类型
     */
    private void downLoadOutWithSource(Integer billSource) {
        // Account values are read from preferences on every request, including each later page and
        // source.
        String entId = SharedPreferencesUtil.getStringValues(DownLoadService.this, "brandId");
        String accountId = SharedPreferencesUtil.getStringValues(DownLoadService.this, "accountId");
        String roleId = SharedPreferencesUtil.getStringValues(DownLoadService.this, "roleId");
        PdaTaskApi.getInstance(DownLoadService.this)
                .downLoadBill(entId, roleId, accountId, out_showCount, out_currentPage, billSource, ConstantValues.BILLTYPE_OUT)
                .subscribe(new ProgressSubscriber<PaginationResult<BillDto>>(DownLoadService.this) {
                    @Override
                    protected void _onNext(PaginationResult<BillDto> billDbPaginationResult) {

                        // A source with no bills may come without a results list.
                        if (billDbPaginationResult.getResults() != null) {
                            for (BillDto billDto : billDbPaginationResult.getResults()) {
                                if (billDto.getWmsBillAtom() != null) {
                                    outBillDbs.add(billDto.getWmsBillAtom());
                                }
                                if (billDto.getWmsBillItemAtoms() != null && billDto.getWmsBillItemAtoms().size() > 0) {
                                    outBillGoodsDbs.addAll(billDto.getWmsBillItemAtoms());
                                }
                            }
                        }

                        Pagination pagination = billDbPaginationResult.getPagination();

                        // This is the real number of items on the page. A short last page
                        // therefore adds its own count instead of a full showCount.
                        int page_count = 0;
                        if (billDbPaginationResult.getResults() != null) {
                            page_count = billDbPaginationResult.getResults().size();
                        }

                        // This generic value is replaced in every case of the switch below. It
                        // survives only if billSource matches none of them.
                        int progress = (int) ((float) (pagination.getCurrentPage() * pagination.getShowCount() * 100)
                                / pagination.getTotalResult());

                        switch (billSource) {
                            case ConstantValues.BILLSOURCE_OUT_PH:
                                // Each source fills a 25-point quarter. With showCount 10 and 25
                                // results, page 3 holding 5 items gives ((3-1)*10+5)*25/25 = 25,
                                // the end of the first quarter. A source with no results gives
                                // NaN, which casts to 0.
                                progress = (int) (((float) (((pagination.getCurrentPage() - 1) * pagination.getShowCount() + page_count) * 25) / pagination.getTotalResult()));
                                if (out_currentPage < pagination.getTotalPage()) {
                                    out_currentPage++;
                                    downLoadOutWithSource(ConstantValues.BILLSOURCE_OUT_PH);
                                } else {
                                    // The shared counter must go back to 1 before switching
                                    // sources, or the next source would start on a later page.
                                    out_currentPage = 1;
                                    downLoadOutWithSource(ConstantValues.BILLSOURCE_OUT_DB);
                                }
                                break;
                            case ConstantValues.BILLSOURCE_OUT_DB:
                                // Same formula offset by 25. The CG case below uses 50 and the TH
                                // case uses 75.
                                progress = (int) (((float) (((pagination.getCurrentPage() - 1) * pagination.getShowCount() + page_count) * 25) / pagination.getTotalResult())) + 25;
                                if (out_currentPage < pagination.getTotalPage()) {
                                    out_currentPage++;
                                    downLoadOutWithSource(ConstantValues.BILLSOURCE_OUT_DB);
                                } else {
                                    out_currentPage = 1;
                                    downLoadOutWithSource(ConstantValues.BILLSOURCE_OUT_CG);
                                }
                                break;
                            case ConstantValues.BILLSOURCE_OUT_CG:
                                progress = (int) (((float) (((pagination.getCurrentPage() - 1) * pagination.getShowCount() + page_count) * 25) / pagination.getTotalResult())) + 50;
                                if (out_currentPage < pagination.getTotalPage()) {
                                    out_currentPage++;
                                    downLoadOutWithSource(ConstantValues.BILLSOURCE_OUT_CG);
                                } else {
                                    out_currentPage = 1;
                                    downLoadOutWithSource(ConstantValues.BILLSOURCE_OUT_TH);
                                }
                                break;
                            case ConstantValues.BILLSOURCE_OUT_TH:
                                // Without this branch an empty last source would give NaN, cast to
                                // 0, plus 75 = 75. Progress would stop at 75 and the bills would
                                // never be saved.
                                if (pagination.getTotalResult() == 0) {
                                    progress = 100;
                                } else {
                                    progress = (int) (((float) (((pagination.getCurrentPage() - 1) * pagination.getShowCount() + page_count) * 25) / pagination.getTotalResult())) + 75;
                                }
                                // There is no else here. After the last TH page nothing further is
                                // requested, and this response is the one that reaches 100.
                                if (out_currentPage < pagination.getTotalPage()) {
                                    out_currentPage++;
                                    downLoadOutWithSource(ConstantValues.BILLSOURCE_OUT_TH);
                                }
                                break;
                        }

                        if (downloadCallback != null) {
                            downloadCallback.progress(progress, TYPE_OUT);
                        }

                        // Reached only on the final TH page, when the quarters add up to 100.
                        // Pages from earlier sources stay below 100 and only report progress.
                        if (progress >= 100) {
                            // Success shows a done toast and calls finish. Failure shows a retry
                            // prompt and reports error.
                            if (dealBillLoad(ConstantValues.BILLTYPE_OUT, outBillDbs, outBillGoodsDbs)) {
                                ToastUtils.showToast(DownLoadService.this, "出库单下载完成");
                                if (downloadCallback != null) {
                                    downloadCallback.finish(TYPE_OUT);
                                }
                            } else {
                                ToastUtils.showToast(DownLoadService.this, "操作失败,请重新下载");
                                if (downloadCallback != null) {
                                    downloadCallback.error(TYPE_OUT);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page ends the whole chain, and the bills gathered so far are
                        // not written.
                        super.onError(e);
                        if (downloadCallback != null) {
                            downloadCallback.error(TYPE_OUT);
                        }
                    }
                });
    }

    /**
     * 下载入库单
     *
     * @param billSource 入库单类型
     */
    private void downLoadInWithSource(Integer billSource) {
        // Mirrors downLoadOutWithSource, using the inbound counter, the inbound lists, BILLTYPE_IN
        // and the inbound sources in the order PH, DB, CG, TH.
        String entId = SharedPreferencesUtil.getStringValues(DownLoadService.this, "brandId");
        String accountId = SharedPreferencesUtil.getStringValues(DownLoadService.this, "accountId");
        String roleId = SharedPreferencesUtil.getStringValues(DownLoadService.this, "roleId");
        PdaTaskApi.getInstance(DownLoadService.this)
                .downLoadBill(entId, roleId, accountId, in_showCount, in_currentPage, billSource, ConstantValues.BILLTYPE_IN)
                .subscribe(new ProgressSubscriber<PaginationResult<BillDto>>(DownLoadService.this) {
                    @Override
                    protected void _onNext(PaginationResult<BillDto> billDbPaginationResult) {

                        // A source with no bills may come without a results list.
                        if (billDbPaginationResult.getResults() != null) {
                            for (BillDto billDto : billDbPaginationResult.getResults()) {
                                if (billDto.getWmsBillAtom() != null) {
                                    inBillDbs.add(billDto.getWmsBillAtom());
                                }
                                if (billDto.getWmsBillItemAtoms() != null && billDto.getWmsBillItemAtoms().size() > 0) {
                                    inBillGoodsDbs.addAll(billDto.getWmsBillItemAtoms());
                                }
                            }
                        }

                        Pagination pagination = billDbPaginationResult.getPagination();

                        int page_count = 0;
                        if (billDbPaginationResult.getResults() != null) {
                            page_count = billDbPaginationResult.getResults().size();
                        }

                        int progress = (int) ((float) (pagination.getCurrentPage() * pagination.getShowCount() * 100)
                                / pagination.getTotalResult());

                        switch (billSource) {
                            case ConstantValues.BILLSOURCE_IN_PH:
                                // Same quarter formula as the outbound chain. This first source
                                // covers 0 to 25.
                                progress = (int) (((float) (((pagination.getCurrentPage() - 1) * pagination.getShowCount() + page_count) * 25) / pagination.getTotalResult()));
                                if (in_currentPage < pagination.getTotalPage()) {
                                    in_currentPage++;
                                    downLoadInWithSource(ConstantValues.BILLSOURCE_IN_PH);
                                } else {
                                    in_currentPage = 1;
                                    downLoadInWithSource(ConstantValues.BILLSOURCE_IN_DB);
                                }
                                break;
                            case ConstantValues.BILLSOURCE_IN_DB:
                                progress = (int) (((float) (((pagination.getCurrentPage() - 1) * pagination.getShowCount() + page_count) * 25) / pagination.getTotalResult())) + 25;
                                if (in_currentPage < pagination.getTotalPage()) {
                                    in_currentPage++;
                                    downLoadInWithSource(ConstantValues.BILLSOURCE_IN_DB);
                                } else {
                                    in_currentPage = 1;
                                    downLoadInWithSource(ConstantValues.BILLSOURCE_IN_CG);
                                }
                                break;
                            case ConstantValues.BILLSOURCE_IN_CG:
                                progress = (int) (((float) (((pagination.getCurrentPage() - 1) * pagination.getShowCount() + page_count) * 25) / pagination.getTotalResult())) + 50;
                                if (in_currentPage < pagination.getTotalPage()) {
                                    in_currentPage++;
                                    downLoadInWithSource(ConstantValues.BILLSOURCE_IN_CG);
                                } else {
                                    in_currentPage = 1;
                                    downLoadInWithSource(ConstantValues.BILLSOURCE_IN_TH);
                                }
                                break;
                            case ConstantValues.BILLSOURCE_IN_TH:
                                // An empty final source is forced to 100 for the same NaN reason
                                // as in the outbound chain.
                                if (pagination.getTotalResult() == 0) {
                                    progress = 100;
                                } else {
                                    progress = (int) (((float) (((pagination.getCurrentPage() - 1) * pagination.getShowCount() + page_count) * 25) / pagination.getTotalResult())) + 75;
                                }
                                if (in_currentPage < pagination.getTotalPage()) {
                                    in_currentPage++;
                                    downLoadInWithSource(ConstantValues.BILLSOURCE_IN_TH);
                                }
                                break;
                        }

                        if (downloadCallback != null) {
                            downloadCallback.progress(progress, TYPE_IN);
                        }

                        // The inbound batch is written once, on the final page, just as in the
                        // outbound chain.
                        if (progress >= 100) {
                            if (dealBillLoad(ConstantValues.BILLTYPE_IN, inBillDbs, inBillGoodsDbs)) {
                                ToastUtils.showToast(DownLoadService.this, "入库单下载完成");
                                if (downloadCallback != null) {
                                    downloadCallback.finish(TYPE_IN);
                                }
                            } else {
                                ToastUtils.showToast(DownLoadService.this, "操作失败,请重新下载");
                                if (downloadCallback != null) {
                                    downloadCallback.error(TYPE_IN);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (downloadCallback != null) {
                            downloadCallback.error(TYPE_IN);
                        }
                    }
                });
    }

    /**
     * 处理单据同步
     */
    private boolean dealBillLoad(int billType, List<BillDb> billDbs, List<BillGoodsDb> billGoodsDbs) {
        // Local bills of this type are read before any insert. Those whose billId is missing from
        // the download are collected for deletion.
        List<BillDb> billDbList = DBApi.getBillAll(DownLoadService.this, billType);
        List<BillDb> diffBillDbList = new ArrayList<>();

        // Each local bill is checked against the whole downloaded list, so the cost is local count
        // times downloaded count.
        for (BillDb billDb : billDbList) {
            if (!isContain(billDb, billDbs)) {
                diffBillDbList.add(billDb);
            }
        }

        boolean result = false;
        // The writes run in order: bills, then their items, then removal of stale bills with their
        // items. Any exception makes the method return false, which the caller turns into an error
        // callback.
        try {
            DBApi.insertBillList(billDbs, DownLoadService.this);
            DBApi.insertBillGoods(DownLoadService.this, billGoodsDbs);
            DBApi.deleteBillAndGoods(DownLoadService.this, diffBillDbList);
            result = true;
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 比较单据
     */
    private boolean isContain(BillDb billDb, List<BillDb> billDbs) {
        // Matches on billId alone by calling equals on each downloaded item's id. The first hit
        // stops the scan.
        boolean result = false;
        for (BillDb item : billDbs) {
            if (item.getBillId().equals(billDb.getBillId())) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * getService returns the outer instance so that a bound client can call the public download
     * methods directly.
     */
    public class DownLoadBinder extends Binder {

        public DownLoadService getService() {
            return DownLoadService.this;
        }

    }

    /**
     * Replaces any earlier listener. Only one can be registered at a time.
     */
    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    /**
     * Clients should call this when they unbind, so events stop reaching them.
     */
    public void removeDownloadCallback() {
        this.downloadCallback = null;
    }

    /**
     * progress carries the computed percentage, which can exceed 100 for goods. type is one of
     * TYPE_GOODS, TYPE_OUT or TYPE_IN.
     */
    public interface DownloadCallback {
        void progress(int progress, int type);

        void finish(int type);

        void error(int type);
    }
}
