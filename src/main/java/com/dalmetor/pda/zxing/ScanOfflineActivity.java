package com.dalmetor.pda.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.dalmetor.pda.activity.ScanActivity;
import com.dalmetor.pda.busEvent.MessageWrap;
import com.dalmetor.pda.zxing.view.ViewfinderView;
import com.google.zxing.Result;

import org.greenrobot.eventbus.EventBus;

/**
 * Camera scanning for offline counting: each decoded code goes to ScanOfflineDetailActivity on
 * EventBus while scanning goes on.
 */
public class ScanOfflineActivity extends ScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ViewfinderView(this, null));
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        EventBus.getDefault().post(new MessageWrap(rawResult.getText()));
    }
}
