/*
 * Button handler for SignActivity's channel warning dialog; its only effect is closing that
 * dialog.
 */
package com.eldabex.etc.android.activity.account;

import android.content.DialogInterface;

class SignDialogDismissListener implements DialogInterface.OnClickListener {
    final SignActivity activity;

    SignDialogDismissListener(SignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
