/*
 * Lists bill sources in the platform's one-line list row and shows each BillSourceInfo by its
 * name.
 */
package com.dalmetor.pda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalmetor.pda.entity.BillSourceInfo;

import java.util.List;

public class BillSourceAdapter extends ArrayAdapter<BillSourceInfo> {

    public BillSourceAdapter(Context context, List<BillSourceInfo> datas) {
        super(context, android.R.layout.simple_list_item_1, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // The base adapter fills the row with the item's toString(), which BillSourceInfo does not
        // override, so the name is set over that text.
        view.setText(getItem(position).getName());
        return view;
    }
}
