/*
 * Fills one row per online bill header from WmsBillAtom using the shared setTexts helper of
 * OutWarehouseDetailAdapter. The bill type passed in decides which party name is shown and which
 * word leads the count label.
 */
package com.dalmetor.pda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalmetor.pda.R;
import com.dalmetor.pda.entity.WmsBillAtom;
import com.dalmetor.pda.utils.BillUtils;
import com.dalmetor.pda.utils.ConstantValues;

import java.util.List;

/**
 * Online bill rows: code, the other party (the sender of an inbound bill, the receiver of an
 * outbound one), bill and counted numbers and state.
 */
public class OutWarehouseAdapter extends ArrayAdapter<WmsBillAtom> {
    /**
     * Compared only with ConstantValues.BILLTYPE_IN; any other value shows the target storage
     * name.
     */
    private int billType;

    public OutWarehouseAdapter(Context context, List<WmsBillAtom> datas, int billType) {
        super(context, R.layout.item_offline_stock, datas);
        this.billType = billType;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflated only when the list has no view to reuse; a reused row gets all six texts
        // overwritten below.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_offline_stock, parent, false);
        }
        WmsBillAtom item = getItem(position);
        // The six ids and six texts pair by position; the third text is the bill-type word from
        // BillUtils followed by the fixed quantity label.
        OutWarehouseDetailAdapter.setTexts(view, new int[]{R.id.item_billCode_left, R.id.item_targetStorageName,
                        R.id.item_paperNumTitile, R.id.item_billNum, R.id.item_paperNum, R.id.item_billState},
                item.getBillCode(), billType == ConstantValues.BILLTYPE_IN ? item.getOrigStorageName() : item.getTargetStorageName(),
                BillUtils.getBillTypeStr(billType) + "数量:", item.getBillNum(), item.getPaperNum(), item.getBillStateName());
        return view;
    }
}
