/*
 * Collects barcode scans for one warehouse bill, or for a hand-made bill when isHandWork is set,
 * and keeps them in a newest-first list shown by the adapter. Scans come one at a time from the
 * code field through getSku and dealAddSku, or in bulk from ScanStockActivity through
 * onActivityResult. For bill-backed sessions, each accepted scan raises the diff and paper counts
 * of the matching bill line held in skuMap, and deleting or clearing scans lowers them again.
 * Submitting groups the scans per SKU into count lines, posts them as JSON and finishes on
 * success.
 */
package com.dalmetor.pda.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmetor.pda.R;
import com.dalmetor.pda.adapter.ScanDetailAdapter;
import com.dalmetor.pda.entity.ExtGoodsSkuBaseDto;
import com.dalmetor.pda.entity.GoodsSkuBaseDto;
import com.dalmetor.pda.entity.SkuInfo;
import com.dalmetor.pda.entity.WmsBillDto;
import com.dalmetor.pda.entity.WmsBillItemAtom;
import com.dalmetor.pda.utils.GsonUtil;
import com.dalmetor.pda.utils.KeyboardUtils;
import com.dalmetor.pda.utils.SharedPreferencesUtil;
import com.dalmetor.pda.utils.ToastUtils;
import com.dalmetor.pda.utils.retrofitUtils.PdaTaskApi;
import com.dalmetor.pda.utils.retrofitUtils.ProgressSubscriber;
import com.dalmetor.pda.zxing.ScanStockActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 扫描详情
 */
public class ScanDetailActivity extends BaseActivity implements View.OnClickListener {
    public TextView backView, titleView;

    private EditText codeEditText;
    private ImageView scanImg;
    private TextView spuCodeText, spuNameText, colorNameText, sizeNameText;
    private TextView billNumText, paperNumText, diffNumText;
    private TextView submitText, cancelText, deleteText, cleanText, totalCountTv;
    private LinearLayout billInfoLayout;
    public ListView myListView;
    private ScanDetailAdapter adapter;

    /**
     * Entries are always inserted at index 0, so the newest scan is first; the adapter shows this
     * same list, so every change is followed by notifyDataSetChanged.
     */
    private List<ExtGoodsSkuBaseDto> scanSkuDatas = new ArrayList<>();   //扫描skuList
    /**
     * Lines of the current bill; initData either replaces this field with the intent list or
     * refills it from the server, and its size decides how ScanStockActivity receives the lines.
     */
    private List<WmsBillItemAtom> datas = new ArrayList<>();
    /**
     * Bill lines keyed by their skuId, while scans are looked up by the scanned SKU's brandSkuId,
     * so a scan matches a line only when those two ids are equal; counts are changed in place on
     * these shared objects.
     */
    private Map<String, WmsBillItemAtom> skuMap = new HashMap<>();
    /**
     * Holds only the latest player created by beep; each call overwrites it.
     */
    MediaPlayer mMediaPlayer;
    String brandId, billId;
    /**
     * When true, no bill line is matched or counted and the bill figures panel stays hidden.
     */
    boolean isHandWork;

    /**
     * Request code for ScanStockActivity; onActivityResult handles only results carrying this
     * code.
     */
    public static final int REQUEST_CODE_SCAN = 0x0001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_detail);
        backView = findViewById(R.id.header_back);
        titleView = findViewById(R.id.header_title);
        codeEditText = findViewById(R.id.scanDetail_code);
        scanImg = findViewById(R.id.scanDetail_scan);
        spuCodeText = findViewById(R.id.scanDetail_spuCode);
        spuNameText = findViewById(R.id.scanDetail_spuName);
        colorNameText = findViewById(R.id.scanDetail_colorName);
        sizeNameText = findViewById(R.id.scanDetail_sizeName);
        billInfoLayout = findViewById(R.id.scanDetail_billInfo);
        billNumText = findViewById(R.id.scanDetail_billNum);
        paperNumText = findViewById(R.id.scanDetail_paperNum);
        diffNumText = findViewById(R.id.scanDetail_diffNum);
        submitText = findViewById(R.id.scanDetail_submit);
        cancelText = findViewById(R.id.scanDetail_cancel);
        deleteText = findViewById(R.id.scanDetail_delete);
        cleanText = findViewById(R.id.scanDetail_clean);
        totalCountTv = findViewById(R.id.scanDetail_totalCount);
        myListView = findViewById(R.id.scanDetail_listView);

        // billId and isHandWork are read before setListener and setData because both consult them.
        billId = getIntent().getStringExtra("billId");
        isHandWork = getIntent().getBooleanExtra("isHandWork", false);  //是否从手工单据进入
        setListener();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard on the code field half a second after every resume, including
        // the return from ScanStockActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.hideKeyboard(codeEditText);
            }
        }, 500);
    }

    private void setData() {
        brandId = SharedPreferencesUtil.getStringValues(ScanDetailActivity.this, "brandId");
        titleView.setText("扫描详情");
        if (isHandWork) {
            billInfoLayout.setVisibility(View.GONE);
        }

        // In the big-data path skuMap is filled later, inside the server callback, not before the
        // adapter is attached.
        initData();
        adapter = new ScanDetailAdapter(ScanDetailActivity.this, scanSkuDatas);
        myListView.setAdapter(adapter);
        // The total counts scan entries, not distinct SKUs, so three scans of one SKU show 3.
        totalCountTv.setText("合计：" + scanSkuDatas.size());
    }

    private void initData() {
        // True when the caller passed only a flag instead of the line list, so the lines are
        // fetched by brandId and billId.
        boolean isBigData = getIntent().getBooleanExtra("isBigData", false);
        if (isBigData) {
            String brandId = SharedPreferencesUtil.getStringValues(ScanDetailActivity.this, "brandId");
            PdaTaskApi.getInstance(ScanDetailActivity.this).getBillDetail(brandId, billId)
                    .subscribe(new ProgressSubscriber<WmsBillDto>(ScanDetailActivity.this) {
                        @Override
                        protected void _onNext(WmsBillDto wmsBillDto) {
                            // Cleared first so a repeated response replaces the lines instead of
                            // appending duplicates.
                            datas.clear();
                            datas.addAll(wmsBillDto.getWmsBillItemAtoms());
                            for (WmsBillItemAtom wmsBillItemAtom : datas) {
                                // Lines sharing a skuId overwrite each other in skuMap, so the
                                // last one wins.
                                skuMap.put(wmsBillItemAtom.getSkuId(), wmsBillItemAtom);
                            }
                        }
                    });
        } else {
            // Replaces the datas field itself with the deserialized list taken from the intent.
            datas = (List<WmsBillItemAtom>) getIntent().getSerializableExtra("datas");
            for (WmsBillItemAtom wmsBillItemAtom : datas) {
                skuMap.put(wmsBillItemAtom.getSkuId(), wmsBillItemAtom);
            }
        }
    }

    private void setListener() {
        backView.setOnClickListener(this);
        submitText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        cleanText.setOnClickListener(this);
        scanImg.setOnClickListener(this);

        codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Fires on the Send or Done IME action or on an Enter key-down, so both the soft
                // keyboard and a hardware Enter submit the code.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String code = codeEditText.getText().toString();
                    // The text is captured and the field emptied before the lookup, so the next
                    // code starts in an empty field.
                    codeEditText.setText("");
                    getSku(code);
                }
                // Returns true for every action, so the event is consumed even when it is not a
                // submit.
                return true;
            }
        });

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                adapter.clickItem(position);
                // Position indexes scanSkuDatas directly because the adapter shows that same list.
                GoodsSkuBaseDto goodsSkuBaseDto = scanSkuDatas.get(position).getGoodsSkuBaseDto();
                String skuId = goodsSkuBaseDto.getBrandSkuId();
                if (isHandWork) {
                    setSkuInfo(goodsSkuBaseDto);
                } else {
                    // Shows the bill line of the tapped SKU; hand-made bills show the SKU's own
                    // fields instead.
                    WmsBillItemAtom wmsBillItemAtom = skuMap.get(skuId);
                    setSkuBillInfo(wmsBillItemAtom);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.scanDetail_cancel:
                finish();
                break;
            case R.id.scanDetail_clean:  //清空
                clean();
                break;
            case R.id.scanDetail_delete:  //删除
                deleteItem();
                break;
            case R.id.scanDetail_scan:    //持续扫描
                Intent intent = new Intent(ScanDetailActivity.this, ScanStockActivity.class);
                // Above 100 lines only the flag is sent and ScanStockActivity is left to reload by
                // billId, rather than serializing the whole list into the intent.
                if (datas.size() > 100) {
                    intent.putExtra("isBigData", true);
                } else {
                    intent.putExtra("datas", (Serializable) datas);
                }
                intent.putExtra("billId", billId);
                intent.putExtra("isHandWork", isHandWork);  //判断是否是手工单据
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.scanDetail_submit:
                batchBillItem();
                break;
        }
    }

    /**
     * 删除选中的
     */
    private void deleteItem() {
        // Keys are list positions and values are the selected entries.
        Map<Integer, ExtGoodsSkuBaseDto> checkedMap = adapter.getCheckItem();
        Iterator<Map.Entry<Integer, ExtGoodsSkuBaseDto>> iterator = checkedMap.entrySet().iterator();
        //删除待清点列表
        while (iterator.hasNext()) {
            Map.Entry<Integer, ExtGoodsSkuBaseDto> entry = iterator.next();
            ExtGoodsSkuBaseDto item = entry.getValue();
            //删除
            Iterator<ExtGoodsSkuBaseDto> it = scanSkuDatas.iterator();
            while (it.hasNext()) {
                ExtGoodsSkuBaseDto st = it.next();
                // Compares by identity, so only that exact entry is removed, not other scans of
                // the same SKU.
                if (item == st) {
                    it.remove();
                    if (!isHandWork) { //如果不是手工单据递减
                        WmsBillItemAtom wmsBillItemAtom = skuMap.get(item.getGoodsSkuBaseDto().getBrandSkuId());
                        // Counts are stored as strings; they are parsed, lowered by one and
                        // written back, undoing dealAddSku: diff -2 and paper 3 become -3 and 2.
                        int diffNum = Integer.valueOf(wmsBillItemAtom.getDiffNum());
                        int paperNum = Integer.valueOf(wmsBillItemAtom.getPaperNum());
                        diffNum--;
                        paperNum--;
                        wmsBillItemAtom.setDiffNum(diffNum + "");
                        wmsBillItemAtom.setPaperNum(paperNum + "");
                        setSkuBillInfo(wmsBillItemAtom);
                    }
                }
            }
        }
        // Empties the selection map returned by the adapter once its entries are gone.
        checkedMap.clear();
        adapter.notifyDataSetChanged();
        totalCountTv.setText("合计：" + scanSkuDatas.size());
    }

    /**
     * 清空
     */
    private void clean() {
        // One decrement per entry, so three scans of the same SKU lower that line's diff and paper
        // counts by three.
        if (!isHandWork) {
            for (ExtGoodsSkuBaseDto item : scanSkuDatas) {
                //删除
                WmsBillItemAtom wmsBillItemAtom = skuMap.get(item.getGoodsSkuBaseDto().getBrandSkuId());
                int diffNum = Integer.valueOf(wmsBillItemAtom.getDiffNum());
                int paperNum = Integer.valueOf(wmsBillItemAtom.getPaperNum());
                diffNum--;
                paperNum--;
                wmsBillItemAtom.setDiffNum(diffNum + "");
                wmsBillItemAtom.setPaperNum(paperNum + "");
                setSkuBillInfo(wmsBillItemAtom);
            }
        }
        // The list is cleared only after the loop above, which needs it to know what to undo.
        scanSkuDatas.clear();
        adapter.cleanCheck();
        adapter.notifyDataSetChanged();
        totalCountTv.setText("合计：" + scanSkuDatas.size());
    }

    /**
     * 扫一扫扫描到的条形码
     */
    private void getSku(String code) {
        PdaTaskApi.getInstance(ScanDetailActivity.this).getSkuByCode(brandId, code)
                .subscribe(new ProgressSubscriber<List<GoodsSkuBaseDto>>(ScanDetailActivity.this) {
                    @Override
                    protected void _onNext(List<GoodsSkuBaseDto> goodsSkuBaseDtos) {
                        // A null or empty result plays the error sound and adds nothing.
                        if (goodsSkuBaseDtos == null || goodsSkuBaseDtos.size() < 1) {
                            beep(R.raw.error);
                            return;
                        }
                        // Only the first matching SKU is used when the code resolves to several.
                        GoodsSkuBaseDto goodsSkuBaseDto = goodsSkuBaseDtos.get(0);
                        dealAddSku(goodsSkuBaseDto, code);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed request also plays the error sound, after the base subscriber's
                        // own error handling.
                        beep(R.raw.error);
                    }
                });

    }

    private void dealAddSku(GoodsSkuBaseDto goodsSkuBaseDto, String code) {
        if (goodsSkuBaseDto != null) {  //存在输入正确sku，跟进去处理
            if (isHandWork) {   //手工单据直接添加
                setSkuInfo(goodsSkuBaseDto);

                ExtGoodsSkuBaseDto extGoodsSkuBaseDto = new ExtGoodsSkuBaseDto();
                extGoodsSkuBaseDto.setCodeStr(code);
                extGoodsSkuBaseDto.setGoodsSkuBaseDto(goodsSkuBaseDto);
                scanSkuDatas.add(0, extGoodsSkuBaseDto);
                adapter.cleanCheck();
                adapter.notifyDataSetChanged();
                beep(R.raw.success);
            } else {          //其他单据如果包括这个sku，那么加上去
                // A SKU not on the bill plays the "no" sound and returns before the total is
                // refreshed, so nothing changes.
                if (!skuMap.containsKey(goodsSkuBaseDto.getBrandSkuId())) {
                    beep(R.raw.no);
                    return;
                }

                //处理到单据信息
                WmsBillItemAtom wmsBillItemAtom = skuMap.get(goodsSkuBaseDto.getBrandSkuId());
                // Example: diff "-2" and paper "3" become "-1" and "4"; unlike the bulk path in
                // onActivityResult, this path raises the counts whatever the current difference
                // is.
                int diffNum = Integer.valueOf(wmsBillItemAtom.getDiffNum());  //差异数
                int paperNum = Integer.valueOf(wmsBillItemAtom.getPaperNum());    //清点数
                diffNum++;
                paperNum++;
                wmsBillItemAtom.setDiffNum(diffNum + "");
                wmsBillItemAtom.setPaperNum(paperNum + "");
                setSkuBillInfo(wmsBillItemAtom);

                //扫描list也进行添加
                ExtGoodsSkuBaseDto extGoodsSkuBaseDto = new ExtGoodsSkuBaseDto();
                extGoodsSkuBaseDto.setCodeStr(code);
                extGoodsSkuBaseDto.setGoodsSkuBaseDto(goodsSkuBaseDto);
                // Inserted at index 0; cleanCheck resets the selection because every existing
                // position shifts by one.
                scanSkuDatas.add(0, extGoodsSkuBaseDto);
                adapter.cleanCheck();
                adapter.notifyDataSetChanged();
                beep(R.raw.success);
            }
        } else {   //找不到sku，响error
            beep(R.raw.error);
        }
        totalCountTv.setText("合计：" + scanSkuDatas.size());
    }

    /**
     * Shows the bill line's figures, including the bill, paper and diff counts, as the strings
     * stored on the line.
     */
    private void setSkuBillInfo(WmsBillItemAtom wmsBillItemAtom) {
        spuCodeText.setText(wmsBillItemAtom.getSpuCode());
        spuNameText.setText(wmsBillItemAtom.getSpuName());
        colorNameText.setText(wmsBillItemAtom.getColorName());
        sizeNameText.setText(wmsBillItemAtom.getSizeName());
        billNumText.setText(wmsBillItemAtom.getBillNum());
        paperNumText.setText(wmsBillItemAtom.getPaperNum());
        diffNumText.setText(wmsBillItemAtom.getDiffNum());
    }

    private void setSkuInfo(GoodsSkuBaseDto goodsSkuBaseDto) {
        spuCodeText.setText(goodsSkuBaseDto.getSpuMerchantCode());
        spuNameText.setText(goodsSkuBaseDto.getTitle());
        colorNameText.setText(goodsSkuBaseDto.getColorName());
        sizeNameText.setText(goodsSkuBaseDto.getSizeName());
        // Hides the bill panel because a bare SKU has no bill counts to show.
        billInfoLayout.setVisibility(View.GONE);
    }

    /**
     * 提交
     */
    private void batchBillItem() {
        // Refuses to submit with no scans and shows a prompt instead.
        if (scanSkuDatas == null || scanSkuDatas.size() < 1) {
            ToastUtils.showToast(ScanDetailActivity.this, "请扫入商品");
            return;
        }

        List<WmsBillItemAtom> list = getBatchBillList();
        // The account id is read from the same shared preferences as brandId.
        String accountId = SharedPreferencesUtil.getStringValues(ScanDetailActivity.this, "accountId");

        // The aggregated lines are sent as one JSON string, not one request per scan.
        String content = GsonUtil.getInstance().toJson(list);
        PdaTaskApi.getInstance(ScanDetailActivity.this).batchBillItem(brandId, billId, accountId, content)
                .subscribe(new ProgressSubscriber<Object>(ScanDetailActivity.this) {
                    @Override
                    protected void _onNext(Object o) {
                        // The screen closes only when the server reports success; on failure it
                        // stays open with the scans kept.
                        finish();
                    }
                });
    }

    /**
     * 统计sku数量，生成单据
     */
    private List<WmsBillItemAtom> getBatchBillList() {
        List<WmsBillItemAtom> list = new ArrayList<>();
        //key：skuId,value:spuId+数量
        Map<String, SkuInfo> skuCountMap = new HashMap<>();
        for (ExtGoodsSkuBaseDto extGoodsSkuBaseDto : scanSkuDatas) {
            // Counts scans per brandSkuId: scans A, A, B give A a count of 2 and B a count of 1,
            // producing two lines with paper counts "2" and "1".
            if (skuCountMap.containsKey(extGoodsSkuBaseDto.getGoodsSkuBaseDto().getBrandSkuId())) {
                SkuInfo skuInfo = skuCountMap.get(extGoodsSkuBaseDto.getGoodsSkuBaseDto().getBrandSkuId());
                int count = skuInfo.getCount();
                count++;
                skuInfo.setCount(count);
                skuCountMap.put(extGoodsSkuBaseDto.getGoodsSkuBaseDto().getBrandSkuId(), skuInfo);
            } else {
                SkuInfo skuInfo = new SkuInfo();
                skuInfo.setCount(1);
                skuInfo.setSkuId(extGoodsSkuBaseDto.getGoodsSkuBaseDto().getBrandSkuId());
                skuInfo.setSpuId(extGoodsSkuBaseDto.getGoodsSkuBaseDto().getBrandSpuId());
                skuCountMap.put(extGoodsSkuBaseDto.getGoodsSkuBaseDto().getBrandSkuId(), skuInfo);
            }
        }

        Iterator<Map.Entry<String, SkuInfo>> iterator = skuCountMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SkuInfo> entry = iterator.next();
            String skuId = entry.getKey();
            SkuInfo skuInfo = entry.getValue();
            // Each line carries only skuId, spuId and paperNum, and the lines follow HashMap
            // iteration order, not scan order.
            WmsBillItemAtom wmsBillItemAtom = new WmsBillItemAtom();
            wmsBillItemAtom.setSkuId(skuId);
            wmsBillItemAtom.setSpuId(skuInfo.getSpuId());
            wmsBillItemAtom.setPaperNum(skuInfo.getCount() + "");
            list.add(wmsBillItemAtom);
        }

        return list;
    }

    /**
     * Creates a new player for every sound, including error, no, success and beyond, and releases
     * it when playback completes.
     */
    private void beep(int src) {
        // 初始化音效，创建MediaPlayer对象。
        mMediaPlayer = MediaPlayer.create(ScanDetailActivity.this, src);
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Releases the player passed to the callback, so each player is freed when it
                // finishes even after mMediaPlayer points to a newer one.
                mediaPlayer.release();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_CODE_SCAN == requestCode) {
            // The returned extra holds only the new scans; they are prepended as one block and
            // keep their own order.
            List<ExtGoodsSkuBaseDto> scanDatas = (List<ExtGoodsSkuBaseDto>) data.getSerializableExtra("scanSkuDatas");
            scanSkuDatas.addAll(0, scanDatas);
            adapter.cleanCheck();
            adapter.notifyDataSetChanged();
            totalCountTv.setText("合计：" + scanSkuDatas.size());
            // Hand-made bills stop here because they have no bill lines to count.
            if (isHandWork) {
                return;
            }
            // Iterates the returned list rather than scanSkuDatas, so removing entries from
            // scanSkuDatas inside the loop does not disturb the iteration.
            for (ExtGoodsSkuBaseDto extGoodsSkuBaseDto : scanDatas) {
                //刚才已经扫描过的所有sku，进行生成处理单据信息
                GoodsSkuBaseDto goodsSkuBaseDto = extGoodsSkuBaseDto.getGoodsSkuBaseDto();

                //处理到单据
                WmsBillItemAtom wmsBillItemAtom = skuMap.get(goodsSkuBaseDto.getBrandSkuId());
                int diffNum = Integer.valueOf(wmsBillItemAtom.getDiffNum());  //差异数
                int paperNum = Integer.valueOf(wmsBillItemAtom.getPaperNum());    //清点数
                // A scanned item whose difference is already zero or more shows its figures, plays
                // the beyond sound and leaves the scan list, so the bill counts stay unchanged.
                if (diffNum >= 0) {
                    setSkuBillInfo(wmsBillItemAtom);
                    beep(R.raw.beyond);
                    scanSkuDatas.remove(extGoodsSkuBaseDto);
                } else {
                    // Example: diff -1 and paper 4 become 0 and 5; a second scan of the same SKU
                    // in the same batch then sees 0 and is dropped with the beyond sound.
                    diffNum++;
                    paperNum++;
                    wmsBillItemAtom.setDiffNum(diffNum + "");
                    wmsBillItemAtom.setPaperNum(paperNum + "");
                    setSkuBillInfo(wmsBillItemAtom);
                }
            }
            // Refreshes the list and total again because entries may have been removed above.
            adapter.notifyDataSetChanged();
            totalCountTv.setText("合计：" + scanSkuDatas.size());
        }
    }
}
