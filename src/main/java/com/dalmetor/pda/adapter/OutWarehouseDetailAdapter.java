/*
 * Shows each WmsBillItemAtom as one row of seven texts. It also holds the id array and the
 * setTexts helper that the other bill adapters reuse, so those adapters depend on both.
 */
package com.dalmetor.pda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalmetor.pda.R;
import com.dalmetor.pda.entity.WmsBillItemAtom;

import java.util.List;

/**
 * Lines of an online bill: spu, name, colour, size, bill, counted and difference numbers.
 */
public class OutWarehouseDetailAdapter extends ArrayAdapter<WmsBillItemAtom> {
    /**
     * The order must match the order of the texts passed to setTexts; StockOfflineDetailAdapter
     * passes its texts against this same array.
     */
    static final int[] GOODS_IDS = {R.id.item_spuCode, R.id.item_spuName, R.id.item_colorName, R.id.item_sizeName,
            R.id.item_billNum, R.id.item_paperNum, R.id.item_diffNum};

    public OutWarehouseDetailAdapter(Context context, List<WmsBillItemAtom> datas) {
        super(context, R.layout.item_bill_goods, datas);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_goods, parent, false);
        }
        WmsBillItemAtom item = getItem(position);
        setTexts(view, GOODS_IDS, item.getSpuCode(), item.getSpuName(), item.getColorName(), item.getSizeName(),
                item.getBillNum(), item.getPaperNum(), item.getDiffNum());
        return view;
    }

    /**
     * Sets each text on the view of the same position in ids.
     */
    static void setTexts(View view, int[] ids, String... texts) {
        // Loops over ids, so texts must have at least as many entries as ids or an
        // ArrayIndexOutOfBoundsException follows, and extra texts are ignored. Each id must exist
        // in the view, and a null text leaves its TextView empty.
        for (int i = 0; i < ids.length; i++) {
            ((TextView) view.findViewById(ids[i])).setText(texts[i]);
        }
    }
}
