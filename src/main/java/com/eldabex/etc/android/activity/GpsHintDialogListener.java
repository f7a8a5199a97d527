/*
 * Dialog button handler for declining the GPS prompt: it closes the dialog and tells the user that
 * location must be switched on by hand.
 */
package com.eldabex.etc.android.activity;

import android.content.DialogInterface;

import com.eldabex.sdk.base.util.ToastUtils;

class GpsHintDialogListener implements DialogInterface.OnClickListener {
    final ServiceDotActivity activity;

    GpsHintDialogListener(ServiceDotActivity serviceDotActivity) {
        this.activity = serviceDotActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // The application context lets the long toast outlive the dialog.
        ToastUtils.showLongToast(this.activity.getApplicationContext(), "需要开启GPS定位服务才能继续操作，请手动打开");
    }
}
