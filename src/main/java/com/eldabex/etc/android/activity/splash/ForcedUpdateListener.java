/*
 * Update button of the forced-update dialog. It dismisses the dialog, opens the update address
 * from the activity's updateInfo in the system browser, and then finishes every activity, so
 * start-up does not continue.
 */
package com.eldabex.etc.android.activity.splash;

import android.content.DialogInterface;

import com.eldabex.basic.android.activity.base.ActivityStack;

class ForcedUpdateListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    ForcedUpdateListener(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     *
     * 调用系统浏览器【提醒用户更新操作】
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // --------------------- 调用系统浏览器 ---------------------
        activity.openUrlInBrowser(activity.updateInfo.getAPP_VERS_URL());
        ActivityStack.getInstance().finishAll();
    }
}
