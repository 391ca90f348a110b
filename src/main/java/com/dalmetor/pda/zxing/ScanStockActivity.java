/*
 * Looks up each code the camera decodes on the server and keeps the hits for the counting screen
 * that opened it. onCreate fills billSkuIds with the SKU ids of the bill's lines. They come from
 * the server when "isBigData" is set and from the "datas" extra otherwise, and the set stays empty
 * for a hand-made bill. handleDecode checks each lookup against that set unless isHandWork is set.
 * The accepted hits pile up in scanSkuDatas, which onBackPressed hands back as the result.
 */
package com.dalmetor.pda.zxing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.dalmetor.pda.activity.ScanActivity;
import com.dalmetor.pda.entity.ExtGoodsSkuBaseDto;
import com.dalmetor.pda.entity.GoodsSkuBaseDto;
import com.dalmetor.pda.entity.WmsBillDto;
import com.dalmetor.pda.entity.WmsBillItemAtom;
import com.dalmetor.pda.utils.SharedPreferencesUtil;
import com.dalmetor.pda.utils.ToastUtils;
import com.dalmetor.pda.utils.retrofitUtils.PdaTaskApi;
import com.dalmetor.pda.utils.retrofitUtils.ProgressSubscriber;
import com.dalmetor.pda.zxing.view.ViewfinderView;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Camera scanning for online counting. Each decoded code is looked up on the server and collected:
 * on a bill only SKUs that are on it, on a hand-made bill any SKU found. Going back returns the
 * collected list as "scanSkuDatas".
 */
public class ScanStockActivity extends ScanActivity {
    /**
     * Accepted scans in scan order; nothing checks for duplicates, so a code scanned twice is kept
     * twice.
     */
    private ArrayList<ExtGoodsSkuBaseDto> scanSkuDatas = new ArrayList<>();
    /**
     * Filled once in onCreate and only read when isHandWork is false; as a set, repeated lines of
     * the same SKU collapse to one entry.
     */
    private Set<String> billSkuIds = new HashSet<>();
    private boolean isHandWork;
    private String brandId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ViewfinderView(this, null));
        // Read from the login's SharedPreferences and sent with both the bill request and every
        // SKU lookup.
        brandId = SharedPreferencesUtil.getStringValues(this, "brandId");
        isHandWork = getIntent().getBooleanExtra("isHandWork", false);
        // Until the bill answer arrives billSkuIds is empty, so on this path a scan handled before
        // then is reported as not on the bill.
        if (getIntent().getBooleanExtra("isBigData", false)) {
            PdaTaskApi.getInstance(this).getBillDetail(brandId, getIntent().getStringExtra("billId"))
                    .subscribe(new ProgressSubscriber<WmsBillDto>(this) {
                        @Override
                        protected void _onNext(WmsBillDto wmsBillDto) {
                            addBillSkus(wmsBillDto.getWmsBillItemAtoms());
                        }
                    });
        } else if (!isHandWork) {
            // The caller passes the bill's lines as a serializable list under "datas"; the cast is
            // unchecked.
            addBillSkus((List<WmsBillItemAtom>) getIntent().getSerializableExtra("datas"));
        }
    }

    private void addBillSkus(List<WmsBillItemAtom> items) {
        for (WmsBillItemAtom item : items) {
            billSkuIds.add(item.getSkuId());
        }
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        final String code = rawResult.getText();
        // Each decode starts its own lookup, so scanSkuDatas grows only when _onNext runs for that
        // lookup, not when the code is decoded.
        PdaTaskApi.getInstance(this).getSkuByCode(brandId, code)
                .subscribe(new ProgressSubscriber<List<GoodsSkuBaseDto>>(this) {
                    @Override
                    protected void _onNext(List<GoodsSkuBaseDto> goodsSkuBaseDtos) {
                        // Three outcomes: an empty or null answer gives a toast naming the code;
                        // on a bill, a first match whose brand SKU id is not in billSkuIds gives a
                        // second toast; otherwise the code and the first match are kept. Matches
                        // after the first are ignored.
                        if (goodsSkuBaseDtos == null || goodsSkuBaseDtos.isEmpty()) {
                            ToastUtils.showToast(ScanStockActivity.this, "未找到商品：" + code);
                        } else if (!isHandWork && !billSkuIds.contains(goodsSkuBaseDtos.get(0).getBrandSkuId())) {
                            ToastUtils.showToast(ScanStockActivity.this, "商品不在单据中：" + code);
                        } else {
                            ExtGoodsSkuBaseDto extGoodsSkuBaseDto = new ExtGoodsSkuBaseDto();
                            extGoodsSkuBaseDto.setCodeStr(code);
                            extGoodsSkuBaseDto.setGoodsSkuBaseDto(goodsSkuBaseDtos.get(0));
                            scanSkuDatas.add(extGoodsSkuBaseDto);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The result goes in before super.onBackPressed so it is set when the activity finishes;
        // with no accepted scans an empty list is returned.
        setResult(RESULT_OK, new Intent().putExtra("scanSkuDatas", scanSkuDatas));
        super.onBackPressed();
    }
}
