/*
 * Binds a list of BillDb records to card rows in an AdapterView. Each row shows the bill code
 * split around an optional keyword, the target storage name, bill and paper numbers, a state label
 * and a title that depends on the bill direction. The list is kept by reference, so getCount and
 * getView always read what the caller's list holds at that moment. setKeyword stores the search
 * text and triggers a rebind of visible rows. Child views are looked up through the nested
 * ViewHolder, which caches them on each recycled row.
 */
package com.dalmetor.pda.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmetor.pda.R;
import com.dalmetor.pda.entity.db.BillDb;
import com.dalmetor.pda.utils.BillUtils;
import com.dalmetor.pda.utils.ConstantValues;
import com.dalmetor.pda.utils.DensityUtils;
import com.dalmetor.pda.utils.StringUtil;

import java.util.List;

public class StockOfflineAdapter extends BaseAdapter {

    private Context context;
    private List<BillDb> datas;
    private String keyword;
    private int billType;
    /**
     * The default of 10 is replaced in the constructor by dp2px(context, 10), so this holds
     * pixels, not dp.
     */
    private int margin = 10;


    public StockOfflineAdapter(Context context, List<BillDb> mdatas, int billType) {
        this.context = context;
        this.datas = mdatas;
        this.billType = billType;
        margin = DensityUtils.dp2px(context, 10);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_offline_stock, parent, false);
        }
        CardView cardLayout = ViewHolder.get(view, R.id.item_cardLayout);
        TextView item_billCode_left = ViewHolder.get(view, R.id.item_billCode_left);
        TextView item_billCode_keyword = ViewHolder.get(view, R.id.item_billCode_keyword);
        TextView item_billCode_right = ViewHolder.get(view, R.id.item_billCode_right);
        TextView item_targetStorageName = ViewHolder.get(view, R.id.item_targetStorageName);
        TextView item_billNum = ViewHolder.get(view, R.id.item_billNum);
        TextView item_paperNumTitile = ViewHolder.get(view, R.id.item_paperNumTitile);
        TextView item_paperNum = ViewHolder.get(view, R.id.item_paperNum);
        TextView item_billState = ViewHolder.get(view, R.id.item_billState);


        BillDb billDb = datas.get(i);
        String billCode = billDb.getBillCode();
        // Only the first match is split out, for example code "AB123CD" with keyword "123" gives
        // "AB", "123" and "CD"; otherwise the side views are cleared so a recycled row keeps no
        // old text.
        if (!StringUtil.isNull(keyword) && billCode.contains(keyword)) {
            item_billCode_left.setText(billCode.substring(0, billCode.indexOf(keyword)));
            item_billCode_keyword.setText(keyword);
            item_billCode_right.setText(billCode.substring(billCode.indexOf(keyword) + keyword.length()));
        } else {
            item_billCode_left.setText(billCode);
            item_billCode_keyword.setText("");
            item_billCode_right.setText("");
        }

        item_targetStorageName.setText(billDb.getTargetStorageName());
        // If billType matches neither constant, the title is left as is, so a recycled row shows
        // whatever it had before.
        if (billType == ConstantValues.BILLTYPE_OUT) {
            item_paperNumTitile.setText("出库数量:");
        } else if (billType == ConstantValues.BILLTYPE_IN) {
            item_paperNumTitile.setText("入库数量:");
        }
        item_billNum.setText(billDb.getBillNum());
        item_paperNum.setText(billDb.getPaperNum());
        // intValue() throws NullPointerException when the bill state is null.
        item_billState.setText(BillUtils.getBillState(billDb.getBillState().intValue()));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cardLayout.getLayoutParams();
        // Only the first card gets a top margin; later cards get just a bottom margin, so each gap
        // between cards is one margin wide. The cast requires the card's parent to be a
        // LinearLayout.
        if (i == 0) {
            lp.setMargins(margin, margin, margin, margin);
        } else {
            lp.setMargins(margin, 0, margin, margin);
        }
        cardLayout.setLayoutParams(lp);
        return view;
    }

    /**
     * 根据id获取布局文件的控件,减少Holder的声明
     */
    private static class ViewHolder {
        /**
         * The row's tag holds a SparseArray keyed by view id. A tag of any other type causes a
         * ClassCastException. A null lookup is stored as null and so is searched again on the next
         * call.
         */
        public static <T extends View> T get(View view, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }

            return (T) childView;
        }
    }

    /**
     * When StringUtil.isNull reports the keyword as absent, every row shows the full code in the
     * left view.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }
}
