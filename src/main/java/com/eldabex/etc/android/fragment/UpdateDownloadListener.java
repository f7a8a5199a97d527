/*
 * Update-now button of the update reminder: it dismisses the dialog, opens the fragment's stored
 * app version URL in a browser, then exits the app.
 */
package com.eldabex.etc.android.fragment;

import android.content.DialogInterface;

import com.eldabex.basic.android.activity.base.ActivityStack;

class UpdateDownloadListener implements DialogInterface.OnClickListener{
    final UpdateRemindListener parent;
    UpdateDownloadListener(UpdateRemindListener parent) { this.parent = parent; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // appUpdateInfo must already hold the version-check result by the time this button is
        // pressed.
        parent.parent.openBrowser(parent.parent.appUpdateInfo.getAPP_VERS_URL());
        // 如果立即更新则退出app
        ActivityStack.getInstance().exitApp();
    }
}
