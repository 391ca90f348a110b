/*
 * Shows each stored BillGoodsDb line with the same row layout, ids and helper as
 * OutWarehouseDetailAdapter, and hides the difference column for a hand-made bill.
 */
package com.dalmetor.pda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalmetor.pda.R;
import com.dalmetor.pda.entity.db.BillGoodsDb;

import java.util.List;

/**
 * Lines of a local bill; a hand-made bill shows no difference.
 */
public class StockOfflineDetailAdapter extends ArrayAdapter<BillGoodsDb> {
    /**
     * Fixed for each adapter, so every row of one list shows or hides the difference in the same
     * way.
     */
    private boolean isHandWork;

    public StockOfflineDetailAdapter(Context context, List<BillGoodsDb> datas, boolean isHandWork) {
        super(context, R.layout.item_bill_goods, datas);
        this.isHandWork = isHandWork;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_goods, parent, false);
        }
        BillGoodsDb item = getItem(position);
        // All seven texts are set, the difference included, even when that column is hidden next.
        OutWarehouseDetailAdapter.setTexts(view, OutWarehouseDetailAdapter.GOODS_IDS, item.getSpuCode(), item.getSpuName(),
                item.getColorName(), item.getSizeName(), item.getBillNum(), item.getPaperNum(), item.getDiffNum());
        // Set on every bind, not only on inflate, because a reused row keeps the visibility it had
        // before; GONE also frees the column's space.
        view.findViewById(R.id.item_diffNum).setVisibility(isHandWork ? View.GONE : View.VISIBLE);
        return view;
    }
}
