/*
 * Feeds checkable rows from locally stored scans, showing the scanned code and, in the name
 * column, the brand SKU id instead of a product name.
 */
package com.dalmetor.pda.adapter;

import android.content.Context;

import com.dalmetor.pda.entity.db.BillScanDb;

import java.util.List;

public class ScanOfflineDetailAdapter extends CheckAdapter<BillScanDb> {

    public ScanOfflineDetailAdapter(Context context, List<BillScanDb> datas) {
        super(context, datas);
    }

    @Override
    protected String getCode(BillScanDb item) {
        return item.getScanCode();
    }

    @Override
    protected String getName(BillScanDb item) {
        return item.getBrandSkuId();
    }
}
