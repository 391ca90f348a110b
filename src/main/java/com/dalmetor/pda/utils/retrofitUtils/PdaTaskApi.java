/*
 * Wraps the Retrofit PdaService in a process-wide singleton that adds response unwrapping,
 * threading and an optional loading dialog to each call. Each public method builds the raw service
 * Observable and hands it to getDialogObservable or getNoDialogObservable. Both map the result
 * through HttpResultFunc and apply applySchedulers, so the request runs on the io scheduler and
 * results arrive on the Android main thread. The dialog variant shows the loading dialog on
 * subscription, using the Context from the latest getInstance call. ProgressSubscriber hides that
 * dialog again on completion or error.
 */
package com.dalmetor.pda.utils.retrofitUtils;

import android.content.Context;

import com.dalmetor.pda.entity.BillDto;
import com.dalmetor.pda.entity.EntAccountDto;
import com.dalmetor.pda.entity.GoodsSkuBaseDto;
import com.dalmetor.pda.entity.PaginationResult;
import com.dalmetor.pda.entity.ResultDto;
import com.dalmetor.pda.entity.WmsBillAtomPagination;
import com.dalmetor.pda.entity.WmsBillDto;
import com.dalmetor.pda.utils.DesCoder;
import com.dalmetor.pda.utils.LoadingAnimationUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class PdaTaskApi {
    private PdaService pdaService;
    /**
     * Created by the first getInstance call and shared by every later caller for the life of the
     * process.
     */
    private static PdaTaskApi pdaTaskApi = null;
    /**
     * Replaced on every getInstance call, so the dialog appears on the Context passed most
     * recently, not the one that created the singleton. Being weak, it does not keep that Context
     * alive, and get() returns null once it is collected.
     */
    private static WeakReference<Context> activity;

    public static PdaTaskApi getInstance(Context context) {
        if (pdaTaskApi == null) {
            pdaTaskApi = new PdaTaskApi(context.getApplicationContext());
        }
        activity = new WeakReference<>(context);
        return pdaTaskApi;
    }

    private PdaTaskApi(Context context) {
        // Created once per singleton, so every call shares the Retrofit setup held by
        // RetrofitWrapper.
        pdaService = RetrofitWrapper.getInstance().create(PdaService.class);
    }

    /**
     * Returns null when infoCall is null, which happens when building the service call threw in
     * one of the public methods below.
     */
    private <T> Observable<T> getDialogObservable(Observable<ResultDto<T>> infoCall, final String dialogMsg) {
        if (null == infoCall) {
            return null;
        }
        // map comes before compose, so HttpResultFunc also runs on the io thread, and any
        // ApiException it throws reaches onError on the main thread. doOnSubscribe sits after the
        // schedulers, so its action runs on whichever thread calls subscribe.
        return infoCall
                .map(new HttpResultFunc<T>())
                .compose(this.<T>applySchedulers())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The matching hide is in ProgressSubscriber.onCompleted and onError, not
                        // in this chain.
                        LoadingAnimationUtil.showLoadingDialog(activity.get(),false, dialogMsg);
                    }
                });
    }

    /**
     * Same chain as getDialogObservable but shows no dialog; used by getSkuList and downLoadBill.
     */
    private <T> Observable<T> getNoDialogObservable(Observable<ResultDto<T>> infoCall) {
        if (null == infoCall) {
            return null;
        }
        return infoCall
                .map(new HttpResultFunc<T>())
                .compose(this.<T>applySchedulers())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                });
    }


    //用来统一处理Http的Request和返回时的 线程处理 统一进行订阅和显示的完整过程
    //=将request耗时操作放在 subscribeOn 正指定的线程中进行→ 最后的返回过程放到指定的线程结果进行
    <T> Observable.Transformer<T, T> applySchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn puts the HTTP call and every upstream step on the io scheduler.
                // observeOn then delivers onNext, onError and onCompleted on the main thread.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 登录
     *
     * @param brandId       品牌ID
     * @param mobilePhone   手机号
     * @param password      密码
     * @param sysVersion    版本号
     */
    public Observable<EntAccountDto> login(String brandId,
                                           String mobilePhone, String password, String sysVersion) {
        Observable<ResultDto<EntAccountDto>> result = null;
        try {
            // Only the phone number and password go through DesCoder.encode. The brand ID is sent
            // as the entId field, and sysCode is always "pdaApp".
            result = pdaService.login(brandId,
                    DesCoder.encode(mobilePhone),
                    DesCoder.encode(password),
                    "pdaApp",
                    sysVersion);
        } catch (Exception e) {
            // If encoding throws, result stays null and login returns null instead of an
            // Observable; every method below follows the same pattern.
            e.printStackTrace();
        }
        return getDialogObservable(result,"登录中...");
    }

    /**
     * 登出
     */
    public Observable<Object> logout(String clientId, String clientType, String key) {
        Observable<ResultDto<Object>> result = null;
        try {
            result = pdaService.logout(clientId, clientType, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getDialogObservable(result,"登出中...");
    }

    /**
     *  账单列表
     */
    public Observable<WmsBillAtomPagination> getBillPage(String brandId, String roleId, String accountId, String billCodeLike,
                                               Integer billType, Integer currentPage, Integer showCount) {
        Observable<ResultDto<WmsBillAtomPagination>> result = null;
        try {
            result = pdaService.getBillPage(brandId, roleId, accountId, billCodeLike,
                    billType, currentPage, showCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getDialogObservable(result,"加载中...");
    }

    /**
     * 单个账单详情
     */
    public Observable<WmsBillDto> getBillDetail(String brandId, String billId){
        Observable<ResultDto<WmsBillDto>> result = null;
        try {
            result = pdaService.getBillDetail(brandId,billId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getDialogObservable(result,"加载中...");
    }

    /**
     * 提交账单
     */
    public Observable<Object> submitBill(String brandId, String billId, String accountId, String diffReason){
        Observable<ResultDto<Object>> result = null;
        try{
            result = pdaService.submitBill(brandId,billId,accountId,diffReason);
        }catch (Exception e){
            e.printStackTrace();
        }
        return getDialogObservable(result,"加载中...");
    }

    /**
     * 批量更新账单
     */
    public Observable<Object> batchBillItem(String brandId, String billId, String accountId, String content){
        Observable<ResultDto<Object>> result = null;
        try{
            // operationType and modifyType are both fixed at 1, so callers cannot choose them
            // through this wrapper.
            result = pdaService.batchBillItem(brandId,billId,accountId,1,content,1);
        }catch (Exception e){
            e.printStackTrace();
        }
        return getDialogObservable(result,"加载中...");
    }

    /**
     * 根据条形码/SKU编码 获取商品信息
     */
    public Observable<List<GoodsSkuBaseDto>> getSkuByCode(String brandId, String code){
        Observable<ResultDto<List<GoodsSkuBaseDto>>> result = null;
        try{
            // codeType is always sent as "5"; callers cannot choose a code type here.
            result = pdaService.getSkuByCode(brandId , code , "5");
        }catch (Exception e){
            e.printStackTrace();
        }
        return getDialogObservable(result,"加载中...");
    }

    /**
     * 下载商品接口
     */
    public Observable<PaginationResult<GoodsSkuBaseDto>> getSkuList(String startModifyDate, Integer currentPage, Integer showCount){
        Observable<ResultDto<PaginationResult<GoodsSkuBaseDto>>> result = null;
        try{
            result = pdaService.getSkuList(startModifyDate,currentPage,showCount);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Subscribing shows no dialog, but a ProgressSubscriber still calls hideLoadingDialog when
        // the call ends.
        return getNoDialogObservable(result);
    }

    /**
     * 下载账单
     */
    public Observable<PaginationResult<BillDto>> downLoadBill(String entId, String roleId, String accountId,
                                                              Integer showCount, Integer currentPage, Integer billSource, Integer billType){
        Observable<ResultDto<PaginationResult<BillDto>>> result = null;
        try{
            result = pdaService.downLoadBill( entId,  roleId,  accountId,
             showCount,  currentPage,  billSource,  billType);
        }catch (Exception e){
             e.printStackTrace();
        }
        return getNoDialogObservable(result);
    }

    /**
     * 同步账单
     */
    public Observable<Object> syncBill(String entId, String billId, String accountId, String content){
        Observable<ResultDto<Object>> result = null;
        try{
            result = pdaService.syncBill(entId, billId, accountId, content);
        }catch (Exception e){
            e.printStackTrace();
        }
        return getDialogObservable(result,"加载中");
    }
}
