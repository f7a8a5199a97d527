/*
 * Update button of the reminder shown after a forced update is refused. It dismisses the dialog,
 * opens the update address from the splash activity's updateInfo in the system browser and
 * finishes every activity.
 */
package com.eldabex.etc.android.activity.splash;

import android.content.DialogInterface;

import com.eldabex.basic.android.activity.base.ActivityStack;

class OptionalUpdateListener implements DialogInterface.OnClickListener {
    final UpdateRefuseListener listener;

    OptionalUpdateListener(UpdateRefuseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 调用系统浏览器
        listener.activity.openUrlInBrowser(listener.activity.updateInfo.getAPP_VERS_URL());
        ActivityStack.getInstance().finishAll();

    }
}
