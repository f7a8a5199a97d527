/*
 * Dialog button handler for HomeActivity whose only effect is closing the dialog that was clicked.
 */
package com.eldabex.etc.android.activity.account;

import android.content.DialogInterface;

class HomeDialogDismissListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    HomeDialogDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
