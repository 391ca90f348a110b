/*
 * Lets the user download three offline data sets (goods, inbound bills, outbound bills) through
 * DownLoadService and shows each set's state in its own row of views. onCreate finds the views,
 * restores each row from a state saved in SharedPreferences, then starts and binds the service.
 * Once bound, the activity registers its callback, which turns service progress, error and finish
 * reports into row updates and saves the error and finish states for the next visit. The four
 * show* helpers each put the same six views of a row into one state, and onDestroy detaches the
 * callback before unbinding.
 */
package com.dalmetor.pda.activity.offline;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmetor.pda.R;
import com.dalmetor.pda.activity.BaseActivity;
import com.dalmetor.pda.service.DownLoadService;
import com.dalmetor.pda.utils.ConstantValues;
import com.dalmetor.pda.utils.DBApi;
import com.dalmetor.pda.utils.SharedPreferencesUtil;
import com.dalmetor.pda.utils.ToastUtils;

/*
* 下载离线包的活动
* */
public class DownLoadOfflineDataActivity extends BaseActivity implements View.OnClickListener{

    private TextView goodsTv,goodsStateTv,goodsCountTv,goodsDownLoadTv;
    private TextView outTv,outStateTv,outCountTv,outDownLoadTv;
    private TextView inTv,inStateTv,inCountTv,inDownLoadTv;

    private ImageView goodsImg,inImg,outImg;
    private ProgressBar goodsProgress,inProgress,outProgress;

    /**
     * Values saved per row under the SharedPreferences keys used in initData and the callback;
     * initData has a case for each of the three, and any other stored value leaves the row as the
     * layout defines it.
     */
    public static final int DOWNLOAD_STATE_UNDO=0;
    public static final int DOWNLOAD_STATE_FINISH=1;
    public static final int DOWNLOAD_STATE_ERR=2;

    /**
     * Set only in onServiceConnected, so it stays null until the asynchronous bind completes;
     * onClick checks it and shows a toast instead of downloading while it is null.
     */
    private DownLoadService mService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_offfline);
        initView();
        initData();
        bindMyService();
    }

    /**
     * 根据保存的下载状态初始化界面
     */
    private void initData(){
        // Each key must match the one written in the callback's error and finish; a key never
        // written reads as DOWNLOAD_STATE_UNDO, so a first visit shows every row as not
        // downloaded.
        int goodsDownState=SharedPreferencesUtil.getIntValues(this,"goodsDownloadState",DOWNLOAD_STATE_UNDO);
        int inDownState=SharedPreferencesUtil.getIntValues(this,"in_download_state",DOWNLOAD_STATE_UNDO);
        int outDownState=SharedPreferencesUtil.getIntValues(this,"out_download_state",DOWNLOAD_STATE_UNDO);
        switch (goodsDownState){
            case DOWNLOAD_STATE_UNDO:
                showUnLoad(goodsDownLoadTv,goodsImg,goodsStateTv,goodsCountTv,goodsTv,goodsProgress);
                break;
            case DOWNLOAD_STATE_FINISH:
                // The count comes from the local database rather than from a saved value, so it
                // reflects what is stored now; showLoadfinish then makes the count view visible.
                goodsCountTv.setText("\u5171:"+ DBApi.getGoodsTotal(this)+"\u6761");
                showLoadfinish(goodsDownLoadTv,goodsImg,goodsStateTv,goodsCountTv,goodsTv,goodsProgress);
                break;
            case DOWNLOAD_STATE_ERR:
                showLoadErr(goodsDownLoadTv,goodsImg,goodsStateTv,goodsCountTv,goodsTv,goodsProgress);
                break;
        }
        switch (inDownState){
            case DOWNLOAD_STATE_UNDO:
                showUnLoad(inDownLoadTv,inImg,inStateTv,inCountTv,inTv,inProgress);
                break;
            case DOWNLOAD_STATE_FINISH:
                // Bill counts are read per bill type with an empty string as the third argument,
                // the same call the finish callback uses.
                inCountTv.setText("\u5171:"+ DBApi.getBillTotal(this,ConstantValues.BILLTYPE_IN,"")+"\u6761");
                showLoadfinish(inDownLoadTv,inImg,inStateTv,inCountTv,inTv,inProgress);
                break;
            case DOWNLOAD_STATE_ERR:
                showLoadErr(inDownLoadTv,inImg,inStateTv,inCountTv,inTv,inProgress);
                break;
        }
        switch (outDownState){
            case DOWNLOAD_STATE_UNDO:
                showUnLoad(outDownLoadTv,outImg,outStateTv,outCountTv,outTv,outProgress);
                break;
            case DOWNLOAD_STATE_FINISH:
                outCountTv.setText("\u5171:"+ DBApi.getBillTotal(this, ConstantValues.BILLTYPE_OUT,"")+"\u6761");
                showLoadfinish(outDownLoadTv,outImg,outStateTv,outCountTv,outTv,outProgress);
                break;
            case DOWNLOAD_STATE_ERR:
                showLoadErr(outDownLoadTv,outImg,outStateTv,outCountTv,outTv,outProgress);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the callback before unbinding stops the still-running service from reporting
        // into this destroyed activity's views; mService is null here when the bind never
        // completed.
        if(mService!=null){
            mService.removeDownloadCallback();
        }
        unbindMyService();
    }

    private void initView(){
        TextView titleView=findViewById(R.id.header_title);
        goodsTv=findViewById(R.id.offline_goods);
        goodsStateTv=findViewById(R.id.offline_goods_state);
        goodsCountTv=findViewById(R.id.offline_goods_count);
        goodsDownLoadTv=findViewById(R.id.offline_goods_downLoad);
        goodsImg=findViewById(R.id.offline_goods_img);
        goodsProgress=findViewById(R.id.offline_goods_progress);

        outTv=findViewById(R.id.offline_out);
        outStateTv=findViewById(R.id.offline_out_state);
        outCountTv=findViewById(R.id.offline_out_count);
        outDownLoadTv=findViewById(R.id.offline_out_downLoad);
        outImg=findViewById(R.id.offline_out_img);
        outProgress=findViewById(R.id.offline_out_progress);

        inTv=findViewById(R.id.offline_in);
        inStateTv=findViewById(R.id.offline_in_state);
        inCountTv=findViewById(R.id.offline_in_count);
        inDownLoadTv=findViewById(R.id.offline_in_downLoad);
        inImg=findViewById(R.id.offline_in_img);
        inProgress=findViewById(R.id.offline_in_progress);

        titleView.setText("\u4e0b\u8f7d\u79bb\u7ebf\u5305");
    }
    @Override
    public void onClick(View v) {
        // One branch per row's download button; each calls a different service method but resets
        // and shows its own row's views the same way.
        switch (v.getId()){
            case R.id.offline_goods_downLoad:

                // The download is requested first, then the bar is reset to 0 and the row switched
                // to loading, which makes the button unclickable until an error or finish callback
                // re-enables it.
                if(mService!=null){
                    mService.downLoadGoods();
                    goodsProgress.setProgress(0);
                    showLoading(goodsDownLoadTv,goodsImg,goodsStateTv,goodsCountTv,goodsTv,goodsProgress);
                }else {
                    // Shown when a button is tapped before onServiceConnected has run.
                    ToastUtils.showToast(DownLoadOfflineDataActivity.this,"\u670d\u52a1\u672a\u8fde\u63a5\uff0c\u8bf7\u91cd\u8bd5\uff01");
                }

                break;
            case R.id.offline_in_downLoad:
                if(mService!=null){
                    mService.downLoadStockIn();
                    inProgress.setProgress(0);
                    showLoading(inDownLoadTv,inImg,inStateTv,inCountTv,inTv,inProgress);
                }else {
                    ToastUtils.showToast(DownLoadOfflineDataActivity.this,"\u670d\u52a1\u672a\u8fde\u63a5\uff0c\u8bf7\u91cd\u8bd5\uff01");
                }

                break;
            case R.id.offline_out_downLoad:
                if(mService!=null){
                    mService.downLoadStockOut();
                    outProgress.setProgress(0);
                    showLoading(outDownLoadTv,outImg,outStateTv,outCountTv,outTv,outProgress);
                }else {
                    ToastUtils.showToast(DownLoadOfflineDataActivity.this,"\u670d\u52a1\u672a\u8fde\u63a5\uff0c\u8bf7\u91cd\u8bd5\uff01");
                }

                break;
        }

    }
    /*
    * 以下为与服务下载数据的绑定
    * */
    ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownLoadService.DownLoadBinder binder=(DownLoadService.DownLoadBinder)service;
            // The cast holds only because DownLoadService hands back a DownLoadBinder when bound;
            // the callback is registered at once, so progress from a download already running
            // reaches this screen.
            mService=binder.getService();
            mService.setDownloadCallback(callback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the connection is lost unexpectedly, not on unbindService; the
            // callback is detached but mService keeps its last value.
            mService.removeDownloadCallback();
        }
    };
    private void bindMyService(){
        Intent intent=new Intent(this,DownLoadService.class);
        // Starting the service as well as binding it keeps it running after this activity unbinds,
        // so a download can go on after the screen is closed.
        startService(intent);
        bindService(intent,serviceConnection, Context.BIND_AUTO_CREATE);
    }
    private void unbindMyService(){
        unbindService(serviceConnection);
    }

    /*
    * 以下为下载过程的回调
    * */
    DownLoadService.DownloadCallback callback=new DownLoadService.DownloadCallback() {
        @Override
        public void progress(int progress,int type) {
            // Each progress report also reapplies the loading state, so a row reopened while its
            // download is still running switches from its saved state to loading on the first
            // report.
            switch (type){
                case DownLoadService.TYPE_GOODS:
                    showLoading(goodsDownLoadTv,goodsImg,goodsStateTv,goodsCountTv,goodsTv,goodsProgress);
                    goodsProgress.setProgress(progress);
                    break;
                case DownLoadService.TYPE_OUT:
                    showLoading(outDownLoadTv,outImg,outStateTv,outCountTv,outTv,outProgress);
                    outProgress.setProgress(progress);
                    break;
                case DownLoadService.TYPE_IN:
                    showLoading(inDownLoadTv,inImg,inStateTv,inCountTv,inTv,inProgress);
                    inProgress.setProgress(progress);
                    break;
            }
        }
        @Override
        public void error(int type) {
            switch (type){
                case DownLoadService.TYPE_GOODS:
                    showLoadErr(goodsDownLoadTv,goodsImg,goodsStateTv,goodsCountTv,goodsTv,goodsProgress);
                    // Saving the error state lets initData show the failure badge on the next
                    // visit.
                    SharedPreferencesUtil.put(DownLoadOfflineDataActivity.this,"goodsDownloadState",DOWNLOAD_STATE_ERR);
                    break;
                case DownLoadService.TYPE_OUT:
                    showLoadErr(outDownLoadTv,outImg,outStateTv,outCountTv,outTv,outProgress);
                    SharedPreferencesUtil.put(DownLoadOfflineDataActivity.this,"out_download_state",DOWNLOAD_STATE_ERR);
                    break;
                case DownLoadService.TYPE_IN:
                    showLoadErr(inDownLoadTv,inImg,inStateTv,inCountTv,inTv,inProgress);
                    SharedPreferencesUtil.put(DownLoadOfflineDataActivity.this,"in_download_state",DOWNLOAD_STATE_ERR);
                    break;
            }
        }

        @Override
        public void finish(int type) {
            switch (type){
                case DownLoadService.TYPE_GOODS:
                    showLoadfinish(goodsDownLoadTv,goodsImg,goodsStateTv,goodsCountTv,goodsTv,goodsProgress);
                    goodsCountTv.setText("\u5171:"+ DBApi.getGoodsTotal(DownLoadOfflineDataActivity.this)+"\u6761");
                    // The finish state is saved only here, so a download cut off before finishing
                    // leaves whatever state was saved last.
                    SharedPreferencesUtil.put(DownLoadOfflineDataActivity.this,"goodsDownloadState",DOWNLOAD_STATE_FINISH);
                    break;
                case DownLoadService.TYPE_OUT:
                    showLoadfinish(outDownLoadTv,outImg,outStateTv,outCountTv,outTv,outProgress);
                    outCountTv.setText("\u5171:"+ DBApi.getBillTotal(DownLoadOfflineDataActivity.this, ConstantValues.BILLTYPE_OUT,"")+"\u6761");
                    SharedPreferencesUtil.put(DownLoadOfflineDataActivity.this,"out_download_state",DOWNLOAD_STATE_FINISH);
                    break;
                case DownLoadService.TYPE_IN:
                    showLoadfinish(inDownLoadTv,inImg,inStateTv,inCountTv,inTv,inProgress);
                    inCountTv.setText("\u5171:"+ DBApi.getBillTotal(DownLoadOfflineDataActivity.this,ConstantValues.BILLTYPE_IN,"")+"\u6761");
                    SharedPreferencesUtil.put(DownLoadOfflineDataActivity.this,"in_download_state",DOWNLOAD_STATE_FINISH);
                    break;
            }
        }
    };
    /*
    * 以下为根据下载情况修改UI
    * */
    private void showUnLoad(TextView downLoadTv, ImageView img, TextView stateTv, TextView countTv,
                            TextView titleTv,ProgressBar progress){
        // Not-downloaded state: icon shown, badge, count and bar hidden, default title color,
        // button clickable.
        downLoadTv.setText("\u4e0b\u8f7d");
        img.setVisibility(View.VISIBLE);
        stateTv.setVisibility(View.GONE);
        countTv.setVisibility(View.GONE);
        titleTv.setTextColor(getResources().getColor(R.color.titleClr));
        progress.setVisibility(View.GONE);
        downLoadTv.setClickable(true);
    }
    private void showLoading(TextView downLoadTv,ImageView img,TextView stateTv,TextView countTv,TextView titleTv,
                             ProgressBar progress){
        downLoadTv.setText("\u4e0b\u8f7d\u4e2d...");
        img.setVisibility(View.GONE);
        stateTv.setVisibility(View.GONE);
        countTv.setVisibility(View.GONE);
        titleTv.setTextColor(getResources().getColor(R.color.titleClr));
        progress.setVisibility(View.VISIBLE);
        // Disabling the button while loading stops a second tap from starting the same download
        // again.
        downLoadTv.setClickable(false);
    }
    private void showLoadfinish(TextView downLoadTv,ImageView img,TextView stateTv,TextView countTv, TextView titleTv,
                                ProgressBar progress){
        downLoadTv.setText("\u4e0b\u8f7d");
        img.setVisibility(View.VISIBLE);
        stateTv.setVisibility(View.VISIBLE);
        stateTv.setText("\u4e0b\u8f7d\u5b8c\u6210");
        stateTv.setBackgroundResource(R.drawable.bg_download_success);
        countTv.setVisibility(View.VISIBLE);
        // Finished and failed rows set the title to a fixed hex color, while the other two states
        // use the titleClr resource.
        titleTv.setTextColor(Color.parseColor("#78789D"));
        progress.setVisibility(View.GONE);
        downLoadTv.setClickable(true);
    }
    private void showLoadErr(TextView downLoadTv,ImageView img,TextView stateTv,TextView countTv, TextView titleTv,
                             ProgressBar progress){
        downLoadTv.setText("\u4e0b\u8f7d");
        img.setVisibility(View.VISIBLE);
        stateTv.setVisibility(View.VISIBLE);
        stateTv.setText("\u4e0b\u8f7d\u5931\u8d25");
        stateTv.setBackgroundResource(R.drawable.bg_download_fail);
        // Unlike the finished state, the count stays hidden, because no fresh total is read after
        // a failure.
        countTv.setVisibility(View.GONE);
        titleTv.setTextColor(Color.parseColor("#78789D"));
        progress.setVisibility(View.GONE);
        downLoadTv.setClickable(true);
    }

}
