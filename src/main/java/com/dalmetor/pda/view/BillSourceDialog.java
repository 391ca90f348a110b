/*
 * Shows a popup window holding a list of bill-source entries and passes the tapped entry to a
 * listener supplied by the caller. The constructor inflates the layout and keeps its list view.
 * setData installs a new adapter and the row click handler, so rows do nothing until it has been
 * called. The listener is read at click time, so it may be set before or after setData.
 */
package com.dalmetor.pda.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalmetor.pda.R;
import com.dalmetor.pda.adapter.BillSourceAdapter;
import com.dalmetor.pda.entity.BillSourceInfo;

import java.util.List;

public class BillSourceDialog extends BasePopupWindow {
    private OnItemClickListener onItemClickListener;
    private ListView myListView;

    public interface OnItemClickListener {
        void onItemClick(BillSourceInfo billSourceInfo, int position);
    }

    public BillSourceDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bill_source, null);
        this.myListView = contentView.findViewById(R.id.dialogBillSource_listView);
        setContentView(contentView);
    }

    public void setData(List<BillSourceInfo> datas) {
        this.myListView.setAdapter(new BillSourceAdapter(getContext(), datas));
        this.myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The entry is taken from the adapter at tap time, so it always comes from the
                // list given to the most recent setData call.
                BillSourceInfo billSourceInfo = (BillSourceInfo) adapterView.getAdapter().getItem(position);
                // Taps made while no listener is registered are ignored.
                if (BillSourceDialog.this.onItemClickListener != null) {
                    BillSourceDialog.this.onItemClickListener.onItemClick(billSourceInfo, position);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
