package com.dalmetor.pda.zxing.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the camera's viewfinder, which these machines lack: a plain dark area where the
 * preview would be.
 */
public class ViewfinderView extends View {

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
    }
}
