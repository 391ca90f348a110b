/*
 * Shows one bill's header and item list, loaded by billId on every resume, and lets the user open
 * the scan screen or submit the bill. setData sets the labels and picks the inbound or outbound
 * section from the billType extra. getBillDetail refills datas and calls setBillInfo, which fills
 * the text views and enables scan and submit only for bill state 1. Submitting first runs hasDiff:
 * if any item differs, a dialog collects a reason before submitBill sends it, otherwise the reason
 * is null. A successful submit closes the screen.
 */
package com.dalmetor.pda.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmetor.pda.R;
import com.dalmetor.pda.adapter.OutWarehouseDetailAdapter;
import com.dalmetor.pda.entity.WmsBillAtom;
import com.dalmetor.pda.entity.WmsBillDto;
import com.dalmetor.pda.entity.WmsBillItemAtom;
import com.dalmetor.pda.utils.BillUtils;
import com.dalmetor.pda.utils.ConstantValues;
import com.dalmetor.pda.utils.SharedPreferencesUtil;
import com.dalmetor.pda.utils.ToastUtils;
import com.dalmetor.pda.utils.retrofitUtils.PdaTaskApi;
import com.dalmetor.pda.utils.retrofitUtils.ProgressSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockOutWarehouseDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView, numTextView, billNumView, paperNumView, diffNumView, submitView,
            billCodeText, billCodeView, outStorageNameView, billStateView,
            in_typeView, in_storageNameView,
            out_typeView, out_expCompNameView, out_targetStorageNameView, out_expOrderNoView,
            out_targetAddressView, out_linkmanView, out_linkPhoneView,
            createNameView, createDateView, diffReasonView, billRemarkView,relationBillCodeText,relationBillCodeView;
    private TextView backView, scanView, billInfoTextView;


    private LinearLayout billInfoLayout,inLayout,outLayout;
    private ListView myListView;

    /**
     * Items of the last loaded bill. getBillDetail clears and refills this list in place, and
     * hasDiff and the scan intent read it.
     */
    private List<WmsBillItemAtom> datas = new ArrayList<>();
    private String billId, billTypeStr;
    /**
     * Taken from the last loaded bill and forwarded to the scan screen.
     */
    private boolean isHandWork;

    /**
     * Set from the intent in setData. It decides the labels, the visible section and which related
     * bill code is shown.
     */
    private int billType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_out_warehouse_detail);

        backView = findViewById(R.id.header_back);
        titleView = findViewById(R.id.header_title);
        scanView= findViewById(R.id.outWarehouseDetail_scan);
        numTextView= findViewById(R.id.outWarehouseDetail_numText);
        billNumView= findViewById(R.id.outWarehouseDetail_billNum);
        paperNumView= findViewById(R.id.outWarehouseDetail_paperNum);
        diffNumView= findViewById(R.id.outWarehouseDetail_diffNum);
        submitView= findViewById(R.id.outWarehouseDetail_submit);

        billInfoTextView = findViewById(R.id.outWarehouseDetail_billInfo_Text);
        billInfoLayout = findViewById(R.id.outWarehouseDetail_billInfo);

        billCodeText =findViewById(R.id.outWarehouseDetail_billCode_Text);
        billCodeView = findViewById(R.id.outWarehouseDetail_billCode);
        relationBillCodeText =findViewById(R.id.outWarehouseDetail_relationBillCode_Text);
        relationBillCodeView = findViewById(R.id.outWarehouseDetail_relationBillCode);
        outStorageNameView = findViewById(R.id.outWarehouseDetail_outStorageName);
        billStateView = findViewById(R.id.outWarehouseDetail_billState);

        inLayout = findViewById(R.id.outWarehouseDetail_inLayout);
        in_typeView = findViewById(R.id.outWarehouseDetail_in_type);
        in_storageNameView = findViewById(R.id.outWarehouseDetail_in_storageName);

        outLayout = findViewById(R.id.outWarehouseDetail_outLayout);
        out_typeView = findViewById(R.id.outWarehouseDetail_out_type);
        out_expCompNameView = findViewById(R.id.outWarehouseDetail_out_expCompName);
        out_targetStorageNameView = findViewById(R.id.outWarehouseDetail_out_targetStorageName);
        out_expOrderNoView = findViewById(R.id.outWarehouseDetail_out_expOrderNo);
        out_targetAddressView = findViewById(R.id.outWarehouseDetail_out_targetAddress);
        out_linkmanView = findViewById(R.id.outWarehouseDetail_out_linkman);
        out_linkPhoneView = findViewById(R.id.outWarehouseDetail_out_linkPhone);

        createNameView = findViewById(R.id.outWarehouseDetail_createName);
        createDateView = findViewById(R.id.outWarehouseDetail_createDate);
        diffReasonView = findViewById(R.id.outWarehouseDetail_diffReason);
        billRemarkView = findViewById(R.id.outWarehouseDetail_billRemark);

        myListView = findViewById(R.id.outWarehouseDetail_listView);

        // billId is read in onCreate so getBillDetail has it on the first onResume.
        billId = getIntent().getStringExtra("billId");

        setListener();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so counts and state reflect changes made on the scan screen
        // once the user returns.
        getBillDetail();
    }

    private void setData() {

        billType = getIntent().getIntExtra("billType",ConstantValues.BILLTYPE_OUT);
        billTypeStr = BillUtils.getBillTypeStr(billType);
        titleView.setText(billTypeStr + "单详情");
        numTextView.setText(billTypeStr + "数量");
        billCodeText.setText(billTypeStr+"单单号:");
        // Only outbound and inbound are handled. For any other type, both sections keep their
        // layout-defined visibility and the relation label keeps its default text.
        if (billType== ConstantValues.BILLTYPE_OUT){
            relationBillCodeText.setText("下游单号:");
            outLayout.setVisibility(View.VISIBLE);
            inLayout.setVisibility(View.GONE);
        }else if(billType==ConstantValues.BILLTYPE_IN){
            relationBillCodeText.setText("上游单号:");
            inLayout.setVisibility(View.VISIBLE);
            outLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the response's WmsBillAtom into the header views and records isHandWork for the scan
     * screen.
     */
    private void setBillInfo(WmsBillDto billDto) {
        WmsBillAtom billAtom = billDto.getWmsBillAtom();
        isHandWork=billAtom.getHandWork();
        billNumView.setText("单据数量："+billAtom.getBillNum());
        paperNumView.setText(billTypeStr+"总数"+billAtom.getPaperNum());
        diffNumView.setText("差异总数："+billAtom.getDiffNum());
        billCodeView.setText(billAtom.getBillCode());
        outStorageNameView.setText(billAtom.getOrigStorageName());
        billStateView.setText(billAtom.getBillStateName());

        // Both the inbound and the outbound views are filled each time. setData has already hidden
        // the section that does not apply.
        in_typeView.setText(billAtom.getBillSourceName());
        in_storageNameView.setText(billAtom.getTargetStorageName());
        out_typeView.setText(billAtom.getBillSourceName());
        out_expCompNameView.setText(billAtom.getExpCompName());
        out_targetStorageNameView.setText(billAtom.getTargetStorageName());
        out_expOrderNoView.setText(billAtom.getExpOrderNo());
        out_targetAddressView.setText(billAtom.getTargetAddress());
        out_linkmanView.setText(billAtom.getLinkman());
        out_linkPhoneView.setText(billAtom.getLinkPhone());
        createNameView.setText(billAtom.getCreateName());
        createDateView.setText(billAtom.getCreateDate());
        diffReasonView.setText(billAtom.getDiffReason());
        billRemarkView.setText(billAtom.getBillRemark());

        // Outbound bills show the downstream bill code and inbound bills the upstream reference
        // code. Other types leave the view as it was.
        if(billType== ConstantValues.BILLTYPE_OUT){
            relationBillCodeView.setText(billAtom.getDownBillCode());
        }else if(billType==ConstantValues.BILLTYPE_IN){
            relationBillCodeView.setText(billAtom.getRefBillCode());
        }

        // Only state 1 allows scanning and submitting. In any other state both buttons are
        // disabled and their backgrounds dimmed to alpha 80 of 255.
        if (billDto.getWmsBillAtom().getBillState().intValue()!= 1){
            submitView.setEnabled(false);
            scanView.setEnabled(false);
            submitView.getBackground().setAlpha(80);
            scanView.getBackground().setAlpha(80);
        }else{
            submitView.setEnabled(true);
            scanView.setEnabled(true);
        }

    }

    private void setListener() {
        backView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        billInfoTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                finish();
                break;
            case R.id.outWarehouseDetail_scan:
                // For example, 101 items send only the isBigData flag, while 100 items send the
                // list serialized into the intent. billId and isHandWork are sent in either case.
                Intent intent=new Intent(this,ScanDetailActivity.class);
                if(datas.size()>100){//数据量大时不通过Intent传递列表
                    intent.putExtra("isBigData",true);
                }else{
                    intent.putExtra("datas",(Serializable) datas);
                }
                intent.putExtra("billId",billId);
                intent.putExtra("isHandWork",isHandWork);
                startActivity(intent);
                break;
            case R.id.outWarehouseDetail_submit:
                // If any item has a difference, a reason is required first. With none, the bill is
                // submitted with a null description.
                if (hasDiff()) {
                    showDiffDesDialog();
                } else {
                    submitBill(null);
                }
                break;
            case R.id.outWarehouseDetail_billInfo_Text:
                // Toggles the extra bill-info section and swaps the arrow drawable to match.
                if (billInfoLayout.getVisibility()==View.GONE){
                    billInfoLayout.setVisibility(View.VISIBLE);
                    Drawable up=getResources().getDrawable(R.drawable.bg_arrow_up);
                    billInfoTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,up,null);
                }else{
                    billInfoLayout.setVisibility(View.GONE);
                    Drawable down=getResources().getDrawable(R.drawable.bg_arrow_down);
                    billInfoTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,down,null);
                }
                break;
        }
    }

    /**
     * Asks for a difference reason in a dialog with a text field. submitBill runs only from the
     * confirm button once the reason passes the checks, and cancel just closes the dialog.
     */
    private void showDiffDesDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The field is final so the button listener can read its text when tapped.
        final EditText contentView = new EditText(this);
        dialog.setView(contentView);
        dialog.setMessage("单据存在差异，请输入差异原因！");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String content = contentView.getText().toString();
                // The reason must be 1 to 200 characters. An AlertDialog button closes the dialog
                // on its own, so after a toast the user has to tap submit again.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(StockOutWarehouseDetailActivity.this, "请输入差异原因");
                } else if (content.length() > 200) {
                    ToastUtils.showToast(StockOutWarehouseDetailActivity.this, "最多可输入200字");
                } else {
                    dialog.dismiss();
                    submitBill(content);
                }
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns true at the first item whose diffNum is not zero. For example, diffs of 0, 0 and 2
     * return true at the third item, and a null or empty datas returns false.
     */
    private boolean hasDiff() {
        if (datas != null && datas.size() > 0) {
            for (WmsBillItemAtom billItemAtom : datas) {
                if (Integer.valueOf(billItemAtom.getDiffNum()) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private void getBillDetail() {
        String brandId = SharedPreferencesUtil.getStringValues(this, "brandId");
        PdaTaskApi.getInstance(this).getBillDetail(brandId, billId).subscribe(new ProgressSubscriber<WmsBillDto>(this) {
            @Override
            protected void _onNext(WmsBillDto billDto) {
                // Clearing and refilling keeps the same list object that hasDiff and the scan
                // intent read. A fresh adapter is then bound to it.
                datas.clear();
                datas.addAll(billDto.getWmsBillItemAtoms());
                myListView.setAdapter(new OutWarehouseDetailAdapter(StockOutWarehouseDetailActivity.this, datas));
                // Runs after the list is bound and fills the header from the same response.
                setBillInfo(billDto);
            }
        });
    }

    private void submitBill(String description) {
        String brandId = SharedPreferencesUtil.getStringValues(this, "brandId");
        String accountId = SharedPreferencesUtil.getStringValues(this, "accountId");
        // description is null when hasDiff found no differences, and otherwise holds the reason
        // entered in the dialog.
        PdaTaskApi.getInstance(this).submitBill(brandId, billId, accountId, description).subscribe(new ProgressSubscriber<Object>(this) {
            @Override
            protected void _onNext(Object obj) {
                ToastUtils.showLongToast(StockOutWarehouseDetailActivity.this, "提交成功");
                // Finishing returns to the previous screen. If that is the bill list, it reloads
                // page 1 in its onResume.
                finish();
            }
        });
    }

}
