/*
 * Serves as the main menu: a switch chooses online or offline mode, stored in SharedPreferences as
 * isOffLineModel, and the inbound and outbound entries open StockOfflineActivity or
 * StockOutWarehouseActivity by that mode, passing the bill type. The entry for downloading offline
 * data is shown only in offline mode. The activity also starts and binds DownLoadService and, on
 * each resume once bound, asks it to updateLoadGoods.
 */
package com.dalmetor.pda.activity.offline;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.dalmetor.pda.App;
import com.dalmetor.pda.R;
import com.dalmetor.pda.activity.BaseActivity;
import com.dalmetor.pda.activity.StockOutWarehouseActivity;
import com.dalmetor.pda.service.DownLoadService;
import com.dalmetor.pda.utils.ConstantValues;
import com.dalmetor.pda.utils.SharedPreferencesUtil;

public class HomeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Kept equal to the inverse of the switch's checked state; it is read on every menu tap and
     * written to preferences by the switch listener.
     */
    boolean isOffLineModel=false; //离线包模式
    TextView downLoadTv;//下载离线包的view
    TextView logoutTv; //退出功能
    Switch modelSwitch;//在线或者离线模式切换开关
    TextView stockOutWarehouse;//出库功能
    TextView stockWarehousing;//入库功能

    private DownLoadService mService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        initView();
        setListener();
        bindMyService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding completes asynchronously, so on the first onResume after onCreate mService is
        // normally still null and the refresh is skipped; it runs on later resumes.
        if(mService!=null){
            mService.updateLoadGoods();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindMyService();
    }

    /*
    * 初始化view，获得本地保存的模式选择
    * */
    private void initView(){
        logoutTv=findViewById(R.id.logout);
        modelSwitch=findViewById(R.id.model_switch);
        stockOutWarehouse=findViewById(R.id.stock_outWarehouse);
        stockWarehousing=findViewById(R.id.stock_warehousing);
        downLoadTv=findViewById(R.id.downLoad_offlineData);
        isOffLineModel=SharedPreferencesUtil.getBooleanValues(this, "isOffLineModel");
        // Checked means online. This runs before setListener attaches the switch listener, so
        // restoring the saved state does not write it back to preferences.
        modelSwitch.setChecked(!isOffLineModel);
        if(!isOffLineModel){
            // INVISIBLE rather than GONE keeps the layout space, and an invisible view receives no
            // clicks, so the download entry can be reached only in offline mode.
            downLoadTv.setVisibility(View.INVISIBLE);
        }else {
            downLoadTv.setVisibility(View.VISIBLE);
        }
    }
    /*
    * 设置相应view的监听
    * */
    private void setListener(){
        stockWarehousing.setOnClickListener(this);
        stockOutWarehouse.setOnClickListener(this);
        downLoadTv.setOnClickListener(this);
        logoutTv.setOnClickListener(this);
        modelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked is online, so the stored flag is the inverse; for example, switching off
                // saves true and shows the download entry.
                isOffLineModel=!isChecked;
                if(isChecked){
                    downLoadTv.setVisibility(View.INVISIBLE);
                }else {
                    downLoadTv.setVisibility(View.VISIBLE);
                }
                SharedPreferencesUtil.put(HomeActivity.this,"isOffLineModel",isOffLineModel);
            }
        });
    }
    /*
    * 点击事件设置
    * */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.logout://注销
                logout();
                break;
            case R.id.stock_warehousing://入库
                // Both inbound and outbound pick the target screen by mode; the online branch
                // opens StockOutWarehouseActivity for inbound too, and only the billType extra
                // tells the two apart.
                if(isOffLineModel){
                    intent=new Intent(this, StockOfflineActivity.class);
                }else {
                    intent=new Intent(this, StockOutWarehouseActivity.class);
                }
                intent.putExtra("billType", ConstantValues.BILLTYPE_IN);
                startActivity(intent);
                break;
            case R.id.stock_outWarehouse://出库
                if(isOffLineModel){
                    intent=new Intent(this, StockOfflineActivity.class);
                }else {
                    intent=new Intent(this, StockOutWarehouseActivity.class);
                }
                intent.putExtra("billType",ConstantValues.BILLTYPE_OUT);
                startActivity(intent);
                break;
            case R.id.downLoad_offlineData://下载离线包
                intent=new Intent(this,DownLoadOfflineDataActivity.class);
                startActivity(intent);
                break;
        }
    }

    ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownLoadService.DownLoadBinder binder=(DownLoadService.DownLoadBinder)service;
            // No callback is registered here, because this screen only needs the service reference
            // for updateLoadGoods.
            mService=binder.getService();
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService=null;
        }
    };

    /*
   * 注销逻辑
   * */
    public void logout(){
        App.getInstance().logout(this);
    }

    /*
    * 以下为与服务下载数据的绑定
    * */
    private void bindMyService(){
        Intent intent=new Intent(this,DownLoadService.class);
        // Started as well as bound, so the service outlives this activity's unbind in onDestroy.
        startService(intent);
        bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);
    }
    private void unbindMyService(){
        unbindService(serviceConnection);
    }
}
