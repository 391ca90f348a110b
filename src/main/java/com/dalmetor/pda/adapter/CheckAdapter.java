package com.dalmetor.pda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalmetor.pda.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of scanned codes that can be checked. The checked rows are kept by position.
 */
public abstract class CheckAdapter<T> extends ArrayAdapter<T> {
    private final Map<Integer, T> checkItem = new HashMap<>();

    public CheckAdapter(Context context, List<T> datas) {
        super(context, R.layout.item_scan, datas);
    }

    protected abstract String getCode(T item);

    protected abstract String getName(T item);

    /**
     * Checks an unchecked row and unchecks a checked one.
     */
    public void clickItem(int position) {
        if (checkItem.remove(position) == null) {
            checkItem.put(position, getItem(position));
        }
        notifyDataSetChanged();
    }

    /**
     * The live map of checked rows, position to item.
     */
    public Map<Integer, T> getCheckItem() {
        return checkItem;
    }

    public void cleanCheck() {
        checkItem.clear();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_scan, parent, false);
        }
        T item = getItem(position);
        ((CheckBox) view.findViewById(R.id.item_check)).setChecked(checkItem.containsKey(position));
        ((TextView) view.findViewById(R.id.item_scanCode)).setText(getCode(item));
        ((TextView) view.findViewById(R.id.item_spuName)).setText(getName(item));
        return view;
    }
}
