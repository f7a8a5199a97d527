/*
 * Marks the splash data as ready after dismissing the dialog, so the launch goes ahead once
 * storage permission has also been granted.
 */
package com.eldabex.etc.android.activity.splash;

import android.content.DialogInterface;

/**
 * 可选更新时选择暂不更新，继续启动流程
 */
class ProceedClickListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    ProceedClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int w) {

        dlg.dismiss();

        activity.markDataReady();
    }
}
