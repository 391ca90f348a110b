/*
 * Lets the user pick the source of a new bill from a popup list whose choices depend on the bill
 * type passed in the launching intent. onCreate inflates the layout, then initView reads the type,
 * finds the views and builds the list and dialog, and setListener opens the dialog when the source
 * row is tapped. billSource holds the chosen source id and billSourceTv shows its label; a tap in
 * the dialog updates both and closes it.
 */
package com.dalmetor.pda.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmetor.pda.R;
import com.dalmetor.pda.entity.BillSourceInfo;
import com.dalmetor.pda.utils.ConstantValues;
import com.dalmetor.pda.view.BillSourceDialog;

import java.util.ArrayList;
import java.util.List;

public class AddBillActivity extends BaseActivity implements View.OnClickListener{

    private int billType = ConstantValues.BILLTYPE_OUT;
    private RelativeLayout billSourceLayout;
    private TextView billSourceTv;
    /**
     * Matches the first entry of the outgoing list, so an outgoing bill starts with that source
     * chosen without initBillSource setting it.
     */
    private int billSource = ConstantValues.BILLSOURCE_OUT_PH;
    private BillSourceDialog billSourceDialog;
    private List<BillSourceInfo> billSourceList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bill);

        initView();
        setListener();
    }

    private void initView() {
        // Falls back to an outgoing bill when the intent carries no "billType" extra.
        billType = getIntent().getIntExtra("billType",ConstantValues.BILLTYPE_OUT);


        billSourceLayout = findViewById(R.id.addBill_billSource);
        billSourceTv = findViewById(R.id.addBill_billSource_text);

        // Must come after the findViewById calls, since initBillSource writes to billSourceTv.
        initBillSource();

    }

    private void initBillSource(){
        // An incoming bill gets one choice, preselected with its label; any other type gets four
        // outgoing choices and keeps whatever text the layout gives billSourceTv.
        if(billType == ConstantValues.BILLTYPE_IN){
            billSourceList.add(new BillSourceInfo(ConstantValues.BILLSOURCE_IN_CG,"采购入库单"));
            billSource = ConstantValues.BILLSOURCE_IN_CG;
            billSourceTv.setText("采购入库单");
        }else{
            billSourceList.add(new BillSourceInfo(ConstantValues.BILLSOURCE_OUT_PH,"配货出库单"));
            billSourceList.add(new BillSourceInfo(ConstantValues.BILLSOURCE_OUT_DB,"调拨出库单"));
            billSourceList.add(new BillSourceInfo(ConstantValues.BILLSOURCE_OUT_CG,"采购出库单"));
            billSourceList.add(new BillSourceInfo(ConstantValues.BILLSOURCE_OUT_TH,"退货出库单"));
        }

        billSourceDialog = new BillSourceDialog(this);
        billSourceDialog.setData(billSourceList);
        billSourceDialog.setOutsideTouchable(true);
        billSourceDialog.setOnItemClickListener(new BillSourceDialog.OnItemClickListener() {
            @Override
            public void onItemClick(BillSourceInfo item, int position) {
                billSource = item.getId();
                billSourceTv.setText(item.getName());
                billSourceDialog.dismiss();
            }
        });

    }
    private void setListener() {

        billSourceLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addBill_billSource: {
                billSourceDialog.showAtLocation(billSourceLayout, Gravity.CENTER_HORIZONTAL, 0, 0);

                break;
            }
        }
    }
}
