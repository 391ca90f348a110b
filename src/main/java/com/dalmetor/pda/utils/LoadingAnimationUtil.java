package com.dalmetor.pda.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One loading dialog at a time. It is shown only over an activity that is still running; a
 * service or finishing activity gets none.
 */
public class LoadingAnimationUtil {
    private static ProgressDialog dialog;

    public static void showLoadingDialog(Context context, boolean cancelable, String msg) {
        hideLoadingDialog();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setMessage(msg);
        dialog.show();
    }

    public static void hideLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
