/*
 * Exposes the handler, camera manager, viewfinder and decode callback that the zxing scanning
 * classes use; here each getter returns null and drawViewfinder and handleDecode have empty
 * bodies.
 */
package com.dalmetor.pda.activity;

import android.graphics.Bitmap;
import android.os.Handler;

import com.dalmetor.pda.zxing.camera.CameraManager;
import com.dalmetor.pda.zxing.view.ViewfinderView;
import com.google.zxing.Result;

public class ScanActivity extends BaseActivity {

    public Handler getHandler() {
        return null;
    }

    public CameraManager getCameraManager() {
        return null;
    }

    public void drawViewfinder() {
    }

    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
    }

    public ViewfinderView getViewfinderView() {
        return null;
    }
}
