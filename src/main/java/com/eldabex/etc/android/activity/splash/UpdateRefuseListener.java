/*
 * Refuse button of the forced-update dialog. Instead of continuing, it dismisses the dialog and
 * shows a reminder whose buttons are OptionalUpdateListener, which updates and closes, and
 * UpdateRefuseExitListener, which exits after a delay.
 */
package com.eldabex.etc.android.activity.splash;

import android.content.DialogInterface;

import com.eldabex.basic.util.ConfirmDialogUtils;

class UpdateRefuseListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    UpdateRefuseListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();

        // 强制更新被拒绝时再次提醒
        ConfirmDialogUtils.show(new OptionalUpdateListener(this), new UpdateRefuseExitListener(this), "提醒", "不更新将无法使用APP，建议立即更新", activity);
    }
}
