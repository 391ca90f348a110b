/*
 * Shows one locally stored stock-in or stock-out bill and its goods rows, and lets the user open
 * the scan screen or submit the bill to the server. onCreate binds the views, reads billId from
 * the intent, wires the clicks and sets the labels for the bill type. Each onResume reloads the
 * bill and its goods from DBApi, so rows changed on the scan screen show up on return. Going back
 * sends the rows' quantities to the server through syncBill; submitting calls syncBill and then
 * submitBill, and on success deletes the local bill and closes the screen.
 */
package com.dalmetor.pda.activity.offline;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmetor.pda.App;
import com.dalmetor.pda.R;
import com.dalmetor.pda.activity.BaseActivity;
import com.dalmetor.pda.adapter.StockOfflineDetailAdapter;
import com.dalmetor.pda.entity.BillContent;
import com.dalmetor.pda.entity.db.BillDb;
import com.dalmetor.pda.entity.db.BillGoodsDb;
import com.dalmetor.pda.utils.BillUtils;
import com.dalmetor.pda.utils.ConstantValues;
import com.dalmetor.pda.utils.DBApi;
import com.dalmetor.pda.utils.GsonUtil;
import com.dalmetor.pda.utils.LoadingAnimationUtil;
import com.dalmetor.pda.utils.NetWorkUtils;
import com.dalmetor.pda.utils.SharedPreferencesUtil;
import com.dalmetor.pda.utils.StringUtil;
import com.dalmetor.pda.utils.ToastUtils;
import com.dalmetor.pda.utils.retrofitUtils.ApiException;
import com.dalmetor.pda.utils.retrofitUtils.PdaTaskApi;
import com.dalmetor.pda.utils.retrofitUtils.ProgressSubscriber;
import com.dalmetor.pda.view.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 入库出库离线单详情界面
 */
public class StockOfflineDetailActivity extends BaseActivity implements View.OnClickListener{
	private ImageView backImg;
	private TextView titleView,scanView,numTextView,diffNumTextView,billNumView,paperNumView,diffNumView,
	submitView,diffDetailView,billInfoTextView,billInfo_billCodeView,billInfo_billStateView,
	billInfo_out_targetStorageNameView,billInfo_outStorageNameView,billCodeText,billCodeView,relationBillCodeText,relationBillCodeView,
	outStorageNameView,billStateView,in_typeView,in_storageNameView,out_typeView,out_expCompNameView,out_targetStorageNameView,
	out_expOrderNoView,out_targetAddressView,out_linkmanView,out_linkPhoneView,createNameView,createDateView,diffReasonView,billRemarkView;
	private LinearLayout billInfoLayout,inLayout,outLayout;
	private ListView myListView;
	/**
	 * Goods rows of the bill, shared by reference with the list adapter and read by syncData,
	 * hasDiff and submitBill; it is never reassigned.
	 */
	private List<BillGoodsDb> datas = new ArrayList<>();
	/**
	 * Key for every DBApi lookup and server call, and passed on to the screens started from here.
	 */
	private String billId;
	/**
	 * Taken from the stored bill in setBillInfo; it decides whether the difference views are shown
	 * and which submit path is taken.
	 */
	private boolean isHandWork;
	private String billTypeStr;
	/**
	 * Read from the intent in setData and checked against ConstantValues.BILLTYPE_OUT and
	 * BILLTYPE_IN to pick labels and layouts.
	 */
	private int billType;//20-出库单 30-入库单
	/**
	 * Reloaded on every resume; submitBill changes its state fields after a successful submit,
	 * just before deleting it.
	 */
	private BillDb billDb;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_offline_detail);
		backImg = findViewById(R.id.header_back);
		titleView = findViewById(R.id.header_title);
		scanView = findViewById(R.id.offlineWarehouseDetail_scan);
		numTextView = findViewById(R.id.offlineWarehouseDetail_numText);
		diffNumTextView = findViewById(R.id.offlineWarehouseDetail_diffNumText);
		billNumView = findViewById(R.id.offlineWarehouseDetail_billNum);
		paperNumView = findViewById(R.id.offlineWarehouseDetail_paperNum);
		diffNumView = findViewById(R.id.offlineWarehouseDetail_diffNum);
		submitView = findViewById(R.id.offlineWarehouseDetail_submit);
		diffDetailView = findViewById(R.id.offlineWarehouseDetail_diffDetail);
		billInfoTextView = findViewById(R.id.offlineWarehouseDetail_billInfo_Text);
		billInfo_billCodeView = findViewById(R.id.offlineWarehouseDetail_billInfo_billCode);
		billInfo_billStateView = findViewById(R.id.offlineWarehouseDetail_billInfo_billState);
		billInfo_out_targetStorageNameView = findViewById(R.id.offlineWarehouseDetail_billInfo_out_targetStorageName1);
		billInfo_outStorageNameView = findViewById(R.id.offlineWarehouseDetail_billInfo_outStorageName);
		billInfoLayout = findViewById(R.id.offlineWarehouseDetail_billInfo);
		billCodeText = findViewById(R.id.offlineWarehouseDetail_billCode_Text);
		billCodeView = findViewById(R.id.offlineWarehouseDetail_billCode);
		relationBillCodeText = findViewById(R.id.offlineWarehouseDetail_relationBillCode_Text);
		relationBillCodeView = findViewById(R.id.offlineWarehouseDetail_relationBillCode);
		outStorageNameView = findViewById(R.id.offlineWarehouseDetail_outStorageName);
		billStateView = findViewById(R.id.offlineWarehouseDetail_billState);
		inLayout = findViewById(R.id.offlineWarehouseDetail_inLayout);
		in_typeView = findViewById(R.id.offlineWarehouseDetail_in_type);
		in_storageNameView = findViewById(R.id.offlineWarehouseDetail_in_storageName);
		outLayout = findViewById(R.id.offlineWarehouseDetail_outLayout);
		out_typeView = findViewById(R.id.offlineWarehouseDetail_out_type);
		out_expCompNameView = findViewById(R.id.offlineWarehouseDetail_out_expCompName);
		out_targetStorageNameView = findViewById(R.id.offlineWarehouseDetail_out_targetStorageName);
		out_expOrderNoView = findViewById(R.id.offlineWarehouseDetail_out_expOrderNo);
		out_targetAddressView = findViewById(R.id.offlineWarehouseDetail_out_targetAddress);
		out_linkmanView = findViewById(R.id.offlineWarehouseDetail_out_linkman);
		out_linkPhoneView = findViewById(R.id.offlineWarehouseDetail_out_linkPhone);
		createNameView = findViewById(R.id.offlineWarehouseDetail_createName);
		createDateView = findViewById(R.id.offlineWarehouseDetail_createDate);
		diffReasonView = findViewById(R.id.offlineWarehouseDetail_diffReason);
		billRemarkView = findViewById(R.id.offlineWarehouseDetail_billRemark);
		myListView = findViewById(R.id.offlineWarehouseDetail_listView);
		
		// The bill id comes only from the intent; the bill itself is not loaded until onResume.
		billId = getIntent().getStringExtra("billId");
		setListener();
		// Runs before the first onResume, so billType and billTypeStr are set before setBillInfo
		// reads them.
		setData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here rather than in onCreate picks up rows changed on the scan screen each
		// time this screen comes back to the front.
		getBillDetail();
	}
	
	private void setData(){
		// Defaults to an outbound bill when the caller passes no type. A value that is neither
		// type leaves both layouts and the relation label as the layout file sets them.
		billType = getIntent().getIntExtra("billType", ConstantValues.BILLTYPE_OUT);
		billTypeStr = BillUtils.getBillTypeStr(billType);
		titleView.setText(billTypeStr+"单详情");
		numTextView.setText(billTypeStr+"数量");
		billCodeText.setText(billTypeStr+"单单号:");
		if (billType == ConstantValues.BILLTYPE_OUT) {
			relationBillCodeText.setText("下游单号:");
			outLayout.setVisibility(View.VISIBLE);
			inLayout.setVisibility(View.GONE);
		}else if (billType == ConstantValues.BILLTYPE_IN) {
			relationBillCodeText.setText("上游单号:");
			inLayout.setVisibility(View.VISIBLE);
			outLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fills every header and detail view from the stored bill; both the inbound and outbound views
	 * are filled, and setData has already hidden the pair that does not apply.
	 */
	private void setBillInfo(BillDb bill){
		isHandWork = bill.getIsHandWork();
		// Null names become empty strings so labels such as "收货方：" are not followed by the word
		// null.
		String targetStorageName = StringUtil.isNull(bill.getTargetStorageName())?"":bill.getTargetStorageName();
		String origStorageName = StringUtil.isNull(bill.getOrigStorageName())?"":bill.getOrigStorageName();
		// For a bill with isHandWork set, the difference count, its label and the difference
		// detail entry are all hidden.
		if (isHandWork) {
			diffNumTextView.setVisibility(View.GONE);
			diffDetailView.setVisibility(View.GONE);
			diffNumView.setVisibility(View.GONE);
		}else {
			diffNumTextView.setVisibility(View.VISIBLE);
			diffDetailView.setVisibility(View.VISIBLE);
			diffNumView.setVisibility(View.VISIBLE);
		}
		billNumView.setText("单据数量："+bill.getBillNum());
		paperNumView.setText(billTypeStr+"总数："+bill.getPaperNum());
		diffNumView.setText("差异总数："+bill.getDiffNum());
		billInfo_billCodeView.setText(bill.getBillCode());
		billInfo_billStateView.setText(bill.getBillStateName());
		billInfo_out_targetStorageNameView.setText("收货方："+targetStorageName);
		billInfo_outStorageNameView.setText("出库店仓："+origStorageName);
		billCodeView.setText(bill.getBillCode());
		outStorageNameView.setText(origStorageName);
		billStateView.setText(bill.getBillStateName());
		in_typeView.setText(bill.getBillSourceName());
		in_storageNameView.setText(targetStorageName);
		out_typeView.setText(bill.getBillSourceName());
		out_expCompNameView.setText(bill.getExpCompName());
		out_targetStorageNameView.setText(targetStorageName);
		out_expOrderNoView.setText(bill.getExpOrderNo());
		out_targetAddressView.setText(bill.getTargetAddress());
		out_linkmanView.setText(bill.getLinkman());
		out_linkPhoneView.setText(bill.getLinkPhone());
		createNameView.setText(bill.getCreateName());
		createDateView.setText(bill.getCreateDate());
		diffReasonView.setText(bill.getDiffReason());
		billRemarkView.setText(bill.getBillRemark());
		// The related code is the downstream bill code for outbound bills and the upstream
		// reference code for inbound ones.
		if(billType == ConstantValues.BILLTYPE_OUT) relationBillCodeView.setText(bill.getDownBillCode());
		else if (billType == ConstantValues.BILLTYPE_IN) relationBillCodeView.setText(bill.getRefBillCode());
		// Only bill state 1 allows scanning and submitting; in any other state both buttons are
		// disabled and drawn at 30% opacity.
		if (bill.getBillState()!=1) {
			submitView.setEnabled(false);
			scanView.setEnabled(false);
			submitView.setAlpha(0.3f);
			scanView.setAlpha(0.3f);
		}else {
			submitView.setEnabled(true);
			scanView.setEnabled(true);
		}
	}


	private void setListener() {
		submitView.setOnClickListener(this);
		scanView.setOnClickListener(this);
		billInfoTextView.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}
	@Override
	public void onBackPressed() {
		// The parent handles the back press first; the quantity sync below is then started with
		// this activity as its context.
		super.onBackPressed();
		syncData();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back:
			onBackPressed();
			break;
		case R.id.offlineWarehouseDetail_billInfo_Text:
			billInfoLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.offlineWarehouseDetail_billInfo_close:
			billInfoLayout.setVisibility(View.GONE);
			break;
		case R.id.offlineWarehouseDetail_diffDetail:
			// Passes the same bill id and type so the difference screen can look up the same bill.
			Intent intent1 = new Intent(StockOfflineDetailActivity.this, DiffDetailActivity.class);
			intent1.putExtra("billId", billId);
			intent1.putExtra("billType", billType);
			startActivity(intent1);
			break;
		case R.id.offlineWarehouseDetail_scan:
			// The scan screen gets isHandWork as loaded by the last onResume.
			Intent intent = new Intent(StockOfflineDetailActivity.this, ScanOfflineDetailActivity.class);
			intent.putExtra("billId", billId);
			intent.putExtra("isHandWork", isHandWork);
			startActivity(intent);
			break;
		case R.id.offlineWarehouseDetail_submit:
			// A bill with isHandWork set that is not inbound is submitted with no reason and no
			// difference check. Otherwise a single row with a non-zero difference opens the reason
			// dialog; for example, an inbound bill with isHandWork set and one row whose
			// difference is 2 still asks for a reason.
			if(isHandWork && billType!=ConstantValues.BILLTYPE_IN) submitBill(null);
			else if(hasDiff()) showDiffDesDialog();//有差异
			else submitBill(null);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fire-and-forget upload of the current quantities. Each row becomes a BillContent with the
	 * bill id, paper number, SKU and SPU, and the list is sent as one Gson JSON string. An empty
	 * list sends nothing.
	 */
	private void syncData() {
		if (datas==null || datas.size()<1) return;
		List<BillContent> contents = new ArrayList<>();
		for (BillGoodsDb item:datas) {
			BillContent content = new BillContent();
			content.setBillId(billId);
			content.setPaperNum(item.getPaperNum());
			content.setSkuId(item.getSkuId());
			content.setSpuId(item.getSpuId());
			contents.add(content);
		}
		// Brand and account ids come from shared preferences and are sent with every bill call on
		// this screen.
		String brandId = SharedPreferencesUtil.getStringValues(this, "brandId");
		String accountId = SharedPreferencesUtil.getStringValues(this, "accountId");
		PdaTaskApi.getInstance(StockOfflineDetailActivity.this)
		.syncBill(brandId, billId, accountId,GsonUtil.getInstance().toJson(contents))
		.subscribe(new ProgressSubscriber<Object>(StockOfflineDetailActivity.this) {
			// The sync result is ignored; an error only hides the loading dialog and shows no
			// message.
			@Override
			protected void _onNext(Object t) {
			}
			@Override
			public void onError(Throwable e) {
				LoadingAnimationUtil.hideLoadingDialog();
			}
		});
		
	}
	
	/**
	 * Asks for a difference reason in a custom dialog; the bill is only submitted from its submit
	 * button.
	 */
	private void showDiffDesDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(StockOfflineDetailActivity.this,R.style.mydialog);
		View view = LayoutInflater.from(StockOfflineDetailActivity.this).inflate(R.layout.dialog_diff_reason, null);
		final EditText reasonView = view.findViewById(R.id.diffDialog_reason);
		TextView diffDialogCancel = view.findViewById(R.id.diffDialog_cancel);
		TextView diffDialogSubmit = view.findViewById(R.id.diffDialog_submit);
		builder.setView(view);
		final AlertDialog diffDialog = builder.show();
		diffDialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				diffDialog.dismiss();
			}
		});
		diffDialogSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String diffReason = reasonView.getText().toString();
				// An empty reason shows a toast and leaves the dialog open.
				if (TextUtils.isEmpty(diffReason)) {
					ToastUtils.showToast(StockOfflineDetailActivity.this, "请输入差异原因");
					return;
				}else if (diffReason.length()>200) {
					ToastUtils.showToast(StockOfflineDetailActivity.this, "最多可输入200字");
				}else {
					diffDialog.dismiss();
					submitBill(diffReason);
				}
			}
		});
	}
	
	/**
	 * Stops at the first row whose difference is non-zero; an empty or null list counts as no
	 * difference.
	 */
	private boolean hasDiff() {
		if (datas!=null && datas.size()>0) {
			for (BillGoodsDb item:datas) {
				if (Integer.valueOf(item.getDiffNum())!=0) return true;
			}
		}
		return false;
	}
	
	private void getBillDetail() {
		billDb = DBApi.getBill(StockOfflineDetailActivity.this,billId);
		// Runs before the adapter is built, so isHandWork is already set from this bill when it is
		// passed to the adapter.
		setBillInfo(billDb);
		List<BillGoodsDb> goodsList = DBApi.getBillGoodsList(StockOfflineDetailActivity.this, billId);
		// The same list instance is cleared and refilled, so syncData, hasDiff and submitBill
		// always read the rows loaded here.
		datas.clear();
		datas.addAll(goodsList);
		// A new adapter is built on each resume, using the isHandWork value just read from the
		// stored bill.
		StockOfflineDetailAdapter infoAdapter = new StockOfflineDetailAdapter(StockOfflineDetailActivity.this,datas,isHandWork);
		myListView.setAdapter(infoAdapter);
	}
	
	/**
	 * diffReason is null when no reason was asked for. An empty goods list shows a message and
	 * sends nothing.
	 */
	private void submitBill(final String diffReason) {
		if (datas==null || datas.size()<1) {
			new MessageDialog(StockOfflineDetailActivity.this, "请添加需要提交的商品").show();
			return;
		}
		List<BillContent> contents = new ArrayList<>();
		for (BillGoodsDb item:datas) {
			BillContent content = new BillContent();
			content.setBillId(billId);
			content.setPaperNum(item.getPaperNum());
			content.setSkuId(item.getSkuId());
			content.setSpuId(item.getSpuId());
			contents.add(content);
		}
		final String brandId = SharedPreferencesUtil.getStringValues(this, "brandId");
		final String accountId = SharedPreferencesUtil.getStringValues(this, "accountId");
		// The rows are synced first, and flatMap starts submitBill only after syncBill emits. If
		// the sync fails, the submit call is never made and onError below handles the failure.
		PdaTaskApi.getInstance(StockOfflineDetailActivity.this)
		.syncBill(brandId, billId, accountId,GsonUtil.getInstance().toJson(contents))
		.flatMap(new Func1<Object, Observable<Object>>() {
			@Override
			public Observable<Object> call(Object t) {
				return PdaTaskApi.getInstance(StockOfflineDetailActivity.this).submitBill(brandId, billId, accountId, diffReason);
			}
		})
		.subscribe(new ProgressSubscriber<Object>(StockOfflineDetailActivity.this) {
			@Override
			protected void _onNext(Object t) {
				ToastUtils.showLongToast(StockOfflineDetailActivity.this, "提交成功");
				// The in-memory bill is marked state 5 "已提交" with the reason before it is deleted
				// locally and the screen closes.
				billDb.setBillState(5);
				billDb.setBillStateName("已提交");
				billDb.setDiffReason(diffReason);
				DBApi.deleteBill(billDb,StockOfflineDetailActivity.this);
				finish();
			}
			@Override
			public void onError(Throwable e) {
				// With no network, only the network message is shown. Login failure and kick-out
				// messages hand off to App and return before the loading dialog is hidden. Other
				// API errors show their message, and any other error shows a generic retry
				// message.
				if(!NetWorkUtils.isNetworkConnected(StockOfflineDetailActivity.this)){
					new MessageDialog(StockOfflineDetailActivity.this, "网络不可用").show();
				}else{
					if (e instanceof ApiException) {
						if("loginfailure".equals(e.getMessage())){
							App.getInstance().logout(StockOfflineDetailActivity.this);
							return;
						}else if("kickout".equals(e.getMessage())){
							App.getInstance().kickOut(StockOfflineDetailActivity.this,"您的账号已在其他设备登录");
							return;
						}else{
							new MessageDialog(StockOfflineDetailActivity.this, e.getMessage()).show();
						}
					}else{
						new MessageDialog(StockOfflineDetailActivity.this, "请求失败，请稍后再试...").show();
					}
				}
				LoadingAnimationUtil.hideLoadingDialog();
			}
		});
	}

}
