package com.eldabex.basic.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialogs the screens show while they wait.
 */
public class DialogUtils {
    /** A spinner with the message, e.g. "登录中,请稍后……"; the caller shows and dismisses it. */
    public static ProgressDialog createLoadingDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }
}
