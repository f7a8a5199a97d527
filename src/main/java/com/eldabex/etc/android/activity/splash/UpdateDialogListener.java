/*
 * Handles the confirm button of the update dialog: it dismisses the dialog, opens the stored
 * update URL in a browser, then exits the whole app.
 */
package com.eldabex.etc.android.activity.splash;

import android.content.DialogInterface;

import com.eldabex.basic.android.activity.base.ActivityStack;

class UpdateDialogListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;
    UpdateDialogListener(SplashActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Reads updateInfo, which AppVersionCallback sets before it calls handleVersionCheck.
        activity.openUrlInBrowser(activity.updateInfo.getAPP_VERS_URL());
        // 如果立即更新则退出app
        ActivityStack.getInstance().exitApp();
    }
}
