/*
 * Shows the goods list of one bill as returned by DBApi.getDiffGoodsList, under a fixed title and
 * a quantity header labelled by the bill type. onCreate reads the bill id from the intent and
 * labels the views once, while onResume reloads the list each time the screen comes back, so
 * database changes made elsewhere show up on return.
 */
package com.dalmetor.pda.activity.offline;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmetor.pda.R;
import com.dalmetor.pda.activity.BaseActivity;
import com.dalmetor.pda.adapter.StockOfflineDetailAdapter;
import com.dalmetor.pda.entity.db.BillGoodsDb;
import com.dalmetor.pda.utils.BillUtils;
import com.dalmetor.pda.utils.ConstantValues;
import com.dalmetor.pda.utils.DBApi;

import java.util.ArrayList;
import java.util.List;

///////////////////////////////////////////////////////////////////////////////////////
//    出入库单据的差异明细活动
///////////////////////////////////////////////////////////////////////////////////////
public class DiffDetailActivity extends BaseActivity implements View.OnClickListener {
    //用来赋值活动列表适配器的数据源
    private List<BillGoodsDb> datas = new ArrayList<>();
    //单据Id、单据类型及其字符串------类型字符串用来给数量标头赋值
    private String billId;
    private String billTypeStr;
    private int billType;
    //标题控件
    private TextView titleView;
    //用来显示数量的控件
    private TextView numTextView;
    //用来显示差异商品列表
    private ListView myListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diff_detail);
        //获取控件
        titleView = findViewById(R.id.header_title);
        numTextView = findViewById(R.id.diffDetail_numText);
        myListView = findViewById(R.id.diffDetail_listView);
        //获取用户选中的单据的id
        billId = getIntent().getStringExtra("billId");
        setListener();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBillDetail();
    }

    //给对应得控件赋值(标题头,标头明细数量text)
    private void setData() {
        //获取用户选中的单据的类型
        billType = getIntent().getIntExtra("billType", ConstantValues.BILLTYPE_OUT);
        billTypeStr = BillUtils.getBillTypeStr(billType);
        titleView.setText("\u5dee\u5f02\u660e\u7ec6");
        numTextView.setText(billTypeStr + "\u6570\u91cf");
    }
    //在这里设置监听
    private void setListener() {
    }

    @Override
    public void onClick(View v) {
    }

    //该方法为适配器设置对应的数据来源
    private void getBillDetail() {
        // Clearing first stops repeated onResume calls from appending the same goods again; a new
        // adapter is then set over the shared datas list, with false as its third argument.
        datas.clear();
        //从数据库中获取该单据的差异商品列表
        List<BillGoodsDb> goodsDbs = DBApi.getDiffGoodsList(this, billId);
        datas.addAll(goodsDbs);
        myListView.setAdapter(new StockOfflineDetailAdapter(this, datas, false));
    }
}
