package com.dalmetor.pda.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with one button that closes it.
 */
public class MessageDialog extends AlertDialog {

    public MessageDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, "确定", (OnClickListener) null);
    }
}
