/*
 * A popup preset to match the parent's width, wrap its content's height and take focus so it
 * receives key input; getContext returns the Context it was built with.
 */
package com.dalmetor.pda.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-width, focusable popup that keeps the Context it was made with.
 */
public class BasePopupWindow extends PopupWindow {
    private Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // ARGB 0x00000000 is fully transparent, so only the content view is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public Context getContext() {
        return context;
    }
}
