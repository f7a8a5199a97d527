/*
 * Handles the positive button of HomeActivity's exit dialog: it dismisses the dialog, runs one
 * HomeActivity step chosen by login state, then ends the process.
 */
package com.eldabex.etc.android.activity.account;

import android.content.DialogInterface;

import com.eldabex.etc.application.MyApplication;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    ExitConfirmListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (MyApplication.getInstance().isLoggedIn()) {
            dialog.dismiss();
            activity.checkAppUpdate();
        } else {
            dialog.dismiss();
            activity.exitApp();
        }
        // Reached in both branches, so the process stops right after checkAppUpdate or exitApp
        // returns.
        System.exit(0);
    }
}
