/*
 * Runs an offline scanning screen for one bill. Codes arrive from the edit field's Done, Send or
 * Enter action, from a camera scan activity result, or from an EventBus message, and each one goes
 * through getSku and dealAddSku. Those look the code up in the local database, update per-SKU
 * counters in skuMap and add a scan record at the top of scanSkuDatas, which the list adapter
 * shows. Delete and clear remove records and roll the counters back, and submit writes counters,
 * scan records and totals through DBApi. In hand-work mode there are no bill lines, so an unknown
 * SKU gets a new counter row instead of being rejected.
 */
package com.dalmetor.pda.activity.offline;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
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
import com.dalmetor.pda.activity.BaseActivity;
import com.dalmetor.pda.adapter.ScanOfflineDetailAdapter;
import com.dalmetor.pda.busEvent.MessageWrap;
import com.dalmetor.pda.entity.db.BillGoodsDb;
import com.dalmetor.pda.entity.db.BillScanDb;
import com.dalmetor.pda.entity.db.GoodsDb;
import com.dalmetor.pda.utils.DBApi;
import com.dalmetor.pda.utils.KeyboardUtils;
import com.dalmetor.pda.utils.LoadingAnimationUtil;
import com.dalmetor.pda.utils.SharedPreferencesUtil;
import com.dalmetor.pda.utils.ToastUtils;
import com.dalmetor.pda.zxing.ScanOfflineActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanOfflineDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the camera scan screen; onActivityResult only reads a code when this value
     * comes back.
     */
    public static final int REQUEST_CODE_SCAN = 1;
    private EditText codeEditText;
    private ImageView scanImg;
    private TextView spuCodeText;
    private TextView spuNameText;
    private TextView colorNameText;
    private TextView sizeNameText;
    private LinearLayout billInfoLayout;
    private TextView billNumText;
    private TextView paperNumText;
    private TextView diffNumText;
    private TextView submitText;
    private TextView cancelText;
    private TextView deleteText;
    private TextView cleanText;
    public ListView myListView;
    /**
     * Scan records for the bill, newest first because new scans are inserted at index 0; the
     * adapter shows this list, so every change is followed by notifyDataSetChanged.
     */
    private List<BillScanDb> scanSkuDatas = new ArrayList<>();
    private ScanOfflineDetailAdapter adapter;
    /**
     * Counter rows keyed by SKU id. The bill's goods lines are loaded here, and in hand-work mode
     * rows are also created on first scan; initBillGoodsDb uses the brand SKU id as the key, so
     * scan records can look rows up through getBrandSkuId.
     */
    private Map<String, BillGoodsDb> skuMap = new HashMap<>();
    private LinearLayout emptyLayout;
    String billId;
    String brandId;
    private MediaPlayer mMediaPlayer;
    /**
     * Set from the intent; when true, scans are not checked against bill lines and the bill count
     * panel stays hidden.
     */
    boolean isHandWork;
    public TextView titleView;
    /**
     * Time of the last accepted click in milliseconds; it starts at 0, so the first click is
     * always accepted.
     */
    private long clickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_offline_detail);
        titleView = findViewById(R.id.header_title);
        codeEditText = findViewById(R.id.scanOfflineDetail_code);
        scanImg = findViewById(R.id.scanOfflineDetail_scan);
        spuCodeText = findViewById(R.id.scanOfflineDetail_spuCode);
        spuNameText = findViewById(R.id.scanOfflineDetail_spuName);
        colorNameText = findViewById(R.id.scanOfflineDetail_colorName);
        sizeNameText = findViewById(R.id.scanOfflineDetail_sizeName);
        billInfoLayout = findViewById(R.id.scanOfflineDetail_billInfo);
        billNumText = findViewById(R.id.scanOfflineDetail_billNum);
        paperNumText = findViewById(R.id.scanOfflineDetail_paperNum);
        diffNumText = findViewById(R.id.scanOfflineDetail_diffNum);
        submitText = findViewById(R.id.scanOfflineDetail_submit);
        cancelText = findViewById(R.id.scanOfflineDetail_cancel);
        deleteText = findViewById(R.id.scanOfflineDetail_delete);
        cleanText = findViewById(R.id.scanOfflineDetail_clean);
        myListView = findViewById(R.id.scanOfflineDetail_listView);
        emptyLayout = findViewById(R.id.scanOfflineDetail_emptyLayout);
        myListView.setEmptyView(emptyLayout);
        billId = getIntent().getStringExtra("billId");
        isHandWork = getIntent().getBooleanExtra("isHandWork", false);
        setListener();
        setData();
        // Registered after setData so that onCodeMessage only runs once skuMap and the adapter
        // exist; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The delay lets the layout and any focus change settle before the soft keyboard is
        // hidden, so scanning can go on without it covering the list.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                KeyboardUtils.hideKeyboard(codeEditText);
            }
        }, 500);
    }

    private void setData() {
        brandId = SharedPreferencesUtil.getStringValues(this, "brandId");
        titleView.setText("扫描详情");
        if (isHandWork) {
            billInfoLayout.setVisibility(View.GONE);
        }
        // initData replaces scanSkuDatas with a newly loaded list, so it must run before the
        // adapter is built, or the adapter would hold the empty initial list.
        initData();
        adapter = new ScanOfflineDetailAdapter(this, scanSkuDatas);
        myListView.setAdapter(adapter);

    }

    private void initData() {
        scanSkuDatas = DBApi.getScanDbs(this, billId);
        List<BillGoodsDb> datas = DBApi.getBillGoodsList(this, billId);
        for (BillGoodsDb billGoodsDb : datas) {
            skuMap.put(billGoodsDb.getSkuId(), billGoodsDb);
        }
    }

    private void setListener() {
        submitText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        cleanText.setOnClickListener(this);
        scanImg.setOnClickListener(this);
        codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on Done, Send or a hardware Enter key-down; the field is emptied before
                // the lookup so the next scan starts clean. Returning true on every event,
                // including Enter key-up, consumes it.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && KeyEvent.ACTION_DOWN == event
                        .getAction())) {
                    String code = codeEditText.getText().toString();
                    codeEditText.setText("");
                    getSku(code);
                }
                return true;
            }
        });
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row's SKU info panel is filled from the goods table in hand-work mode, or
                // from the bill counter row, which also carries bill, paper and diff counts.
                adapter.clickItem(position);
                String skuId = scanSkuDatas.get(position).getBrandSkuId();
                GoodsDb goodsDb = DBApi.getGoodsWithId(ScanOfflineDetailActivity.this, skuId);
                if (isHandWork) {
                    setSkuInfo(goodsDb);
                } else {
                    BillGoodsDb billGoodsDb = skuMap.get(skuId);
                    setSkuBillInfo(billGoodsDb);
                }
            }
        });
    }

    /**
     * Debounces clicks with a 1100 ms window. With clickTime at 1000, a click at 1500 gives a gap
     * of 500 and is ignored without moving clickTime; a click at 2200 gives 1200, so it is
     * accepted and clickTime becomes 2200.
     */
    private boolean isQuickClick() {
        long currentTime = System.currentTimeMillis();
        boolean quick = currentTime - clickTime < 1100;
        if (!quick) {
            clickTime = currentTime;
        }
        return quick;
    }

    @Override
    public void onClick(View v) {
        if (isQuickClick()) return;
        switch (v.getId()) {
            case R.id.scanOfflineDetail_scan:
                Intent intent = new Intent(this, ScanOfflineActivity.class);
                intent.putExtra("billId", billId);
                intent.putExtra("isHandWork", isHandWork);
                // ScanOfflineActivity gets the bill id and mode; its result arrives in
                // onActivityResult as a "code" extra.
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.scanOfflineDetail_submit:
                try {
                    saveToDb();
                } catch (Exception e) {
                    // The save was undone, so the screen stays open with its scans.
                    LoadingAnimationUtil.hideLoadingDialog();
                    ToastUtils.showToast(this, "保存失败,请重试");
                    break;
                }
                finish();
                break;
            case R.id.scanOfflineDetail_cancel:
                finish();
                break;
            case R.id.scanOfflineDetail_delete:
                deleteItem();
                break;
            case R.id.scanOfflineDetail_clean:
                clean();
                break;
        }
    }

    /**
     * Removes each checked record by identity (==), so only that exact instance leaves the list,
     * even when other records share its SKU. Each removal lowers that SKU's paper and diff counts
     * by one and shows its row, so the panel ends on the last SKU changed.
     */
    private void deleteItem() {
        Map<Integer, BillScanDb> checkedMap = adapter.getCheckItem();
        for (Map.Entry<Integer, BillScanDb> entry : checkedMap.entrySet()) {
            BillScanDb item = entry.getValue();
            Iterator<BillScanDb> it = scanSkuDatas.iterator();
            while (it.hasNext()) {
                BillScanDb st = it.next();
                if (item == st) {
                    it.remove();
                    BillGoodsDb billGoodsDb = skuMap.get(item.getBrandSkuId());
                    int paperInt = Integer.valueOf(billGoodsDb.getPaperNum());
                    paperInt--;
                    billGoodsDb.setPaperNum(paperInt+"");
                    int diffInt = Integer.valueOf(billGoodsDb.getDiffNum());
                    diffInt--;
                    billGoodsDb.setDiffNum(diffInt+"");
                    setSkuBillInfo(billGoodsDb);
                }
            }
        }
        // The adapter's checked map is cleared so the positions it holds do not point at shifted
        // rows after removal.
        checkedMap.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Rolls back one count per scan record before emptying the list. For example, three records of
     * SKU A lower A's paper and diff counts by 3 each.
     */
    private void clean() {
        for (BillScanDb item : scanSkuDatas) {
            BillGoodsDb billGoodsDb = skuMap.get(item.getBrandSkuId());
            int paperInt = Integer.valueOf(billGoodsDb.getPaperNum());
            paperInt--;
            billGoodsDb.setPaperNum(paperInt+"");
            int diffInt = Integer.valueOf(billGoodsDb.getDiffNum());
            diffInt--;
            billGoodsDb.setDiffNum(diffInt+"");
            setSkuBillInfo(billGoodsDb);
        }
        scanSkuDatas.clear();
        adapter.cleanCheck();
        adapter.notifyDataSetChanged();
    }

    private void getSku(String code) {
        GoodsDb goodsDb = DBApi.getGoodsWithCode(this, code);
        dealAddSku(goodsDb, code);
    }

    /**
     * In bill mode a SKU outside skuMap beeps "no" and is dropped. A diff count of 0 or more beeps
     * "beyond" and is dropped too. For example, with paper 3 and diff -2, a scan gives paper 4 and
     * diff -1, a second gives diff 0, and a third is refused. Only an accepted scan adds a record
     * and plays "success"; a code that is not found plays "error".
     */
    private void dealAddSku(GoodsDb goodsDb, String code) {
        if (goodsDb != null) {
            BillGoodsDb billGoodsDb;
            if (isHandWork) {
                setSkuInfo(goodsDb);
                // The first hand-work scan of a SKU makes a row that already counts it (paper 1,
                // diff 1); later scans raise both counts by one.
                if (!skuMap.containsKey(goodsDb.getBrandSkuId())) {
                    billGoodsDb = initBillGoodsDb(goodsDb);
                    skuMap.put(goodsDb.getBrandSkuId(), billGoodsDb);
                } else {
                    billGoodsDb = skuMap.get(goodsDb.getBrandSkuId());
                    int paperInt = Integer.valueOf(billGoodsDb.getPaperNum());
                    int diffInt = Integer.valueOf(billGoodsDb.getDiffNum());
                    paperInt++;
                    diffInt++;
                    billGoodsDb.setPaperNum(paperInt+"");
                    billGoodsDb.setDiffNum(diffInt+"");
                }
            } else {
                if (!skuMap.containsKey(goodsDb.getBrandSkuId())) {
                    beep(R.raw.no);
                    return;
                }
                billGoodsDb = skuMap.get(goodsDb.getBrandSkuId());
                int diffInt = Integer.valueOf(billGoodsDb.getDiffNum());
                int paperInt = Integer.valueOf(billGoodsDb.getPaperNum());
                if (diffInt >= 0) {
                    setSkuBillInfo(billGoodsDb);
                    beep(R.raw.beyond);
                    return;
                }
                diffInt++;
                paperInt++;
                billGoodsDb.setDiffNum(diffInt+"");
                billGoodsDb.setPaperNum(paperInt+"");
                setSkuBillInfo(billGoodsDb);
            }
            BillScanDb billScanDb = initBillScanDb(goodsDb, code);
            scanSkuDatas.add(0, billScanDb);
            // Checks are cleared because inserting at index 0 shifts every position the adapter
            // may have marked.
            adapter.cleanCheck();
            adapter.notifyDataSetChanged();
            beep(R.raw.success);
        } else {
            beep(R.raw.error);
        }
    }

    @NonNull
    private BillScanDb initBillScanDb(GoodsDb goodsDb, String code) {
        BillScanDb billScanDb = new BillScanDb();
        billScanDb.setBillId(billId);
        billScanDb.setScanCode(code);
        billScanDb.setBrandSkuId(goodsDb.getBrandSkuId());
        billScanDb.setBrandSpuId(goodsDb.getBrandSpuId());
        return billScanDb;
    }

    private BillGoodsDb initBillGoodsDb(GoodsDb goodsDb) {
        BillGoodsDb billGoodsDb = new BillGoodsDb();
        billGoodsDb.setSkuId(goodsDb.getBrandSkuId());
        billGoodsDb.setBillId(billId);
        billGoodsDb.setSpuName(goodsDb.getTitle());
        billGoodsDb.setBillNum("0");
        // Bill count is 0 because hand-work rows have no bill line; paper and diff start at 1 to
        // count the scan that created the row.
        billGoodsDb.setPaperNum("1");
        billGoodsDb.setDiffNum("1");
        billGoodsDb.setSpuId(goodsDb.getBrandSpuId());
        billGoodsDb.setPicUrl(goodsDb.getMainPicUrl());
        billGoodsDb.setSkuCode(goodsDb.getMerchantCode());
        billGoodsDb.setSpuCode(goodsDb.getSpuMerchantCode());
        billGoodsDb.setColorName(goodsDb.getColorName());
        billGoodsDb.setSizeName(goodsDb.getSizeName());
        billGoodsDb.setColorSortOrder(goodsDb.getColorSortOrder());
        billGoodsDb.setSizeSortOrder(goodsDb.getSizeSortOrder());
        return billGoodsDb;
    }

    private void setSkuBillInfo(BillGoodsDb billGoodsDb) {
        spuCodeText.setText(billGoodsDb.getSpuCode());
        spuNameText.setText(billGoodsDb.getSpuName());
        colorNameText.setText(billGoodsDb.getColorName());
        sizeNameText.setText(billGoodsDb.getSizeName());
        billNumText.setText(billGoodsDb.getBillNum());
        paperNumText.setText(billGoodsDb.getPaperNum());
        diffNumText.setText(billGoodsDb.getDiffNum());
    }

    private void setSkuInfo(GoodsDb goodsDb) {
        spuCodeText.setText(goodsDb.getSpuMerchantCode());
        spuNameText.setText(goodsDb.getTitle());
        colorNameText.setText(goodsDb.getColorName());
        sizeNameText.setText(goodsDb.getSizeName());
        billInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Each call builds a new player for the sound resource and releases it when playback ends;
     * mMediaPlayer only keeps the newest one.
     */
    private void beep(int src) {
        mMediaPlayer = MediaPlayer.create(this, src);
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
    }

    /**
     * Sums paper and diff over every counter row for the bill totals. In hand-work mode, rows
     * whose paper count has dropped to 0 are left out of the saved list, for example a SKU scanned
     * once and then deleted, but they still add 0 to the sums. In bill mode every bill line is
     * saved.
     */
    private void saveToDb() {
        LoadingAnimationUtil.showLoadingDialog(this, false, "保存中");
        List<BillGoodsDb> billGoodsDbs = new ArrayList<>();
        int paperSize = 0;
        int diffSize = 0;
        for (Map.Entry<String, BillGoodsDb> entry : skuMap.entrySet()) {
            BillGoodsDb billGoodsDb = entry.getValue();
            int paper = Integer.valueOf(billGoodsDb.getPaperNum());
            paperSize += paper;
            int diff = Integer.valueOf(billGoodsDb.getDiffNum());
            diffSize += diff;
            if (isHandWork) {
                if (paper != 0) {
                    billGoodsDbs.add(billGoodsDb);
                }
            } else {
                billGoodsDbs.add(billGoodsDb);
            }
        }
        DBApi.saveBillInfoDb(this, billId, billGoodsDbs, scanSkuDatas, paperSize, diffSize);
        LoadingAnimationUtil.hideLoadingDialog();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; any result that carries data goes to getSku, including a null
        // "code" extra.
        if (REQUEST_CODE_SCAN == requestCode) {
            if (data != null) {
                String code = data.getStringExtra("code");
                getSku(code);
            }
        }
    }

    /**
     * Delivered on the main thread, so getSku can update views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCodeMessage(MessageWrap messageWrap) {
        getSku(messageWrap.message);
    }
}
