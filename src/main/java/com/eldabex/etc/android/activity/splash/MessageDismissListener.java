/*
 * Button handler for the error dialog from showErrorDialog, such as the no-network message; it
 * dismisses the dialog and then exits the app.
 */
package com.eldabex.etc.android.activity.splash;

import android.content.DialogInterface;

class MessageDismissListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    MessageDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.exitApp();
    }
}
