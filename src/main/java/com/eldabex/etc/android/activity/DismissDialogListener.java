/*
 * Dialog button handler that only closes the dialog it belongs to.
 */
package com.eldabex.etc.android.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ServiceDotActivity activity;

    DismissDialogListener(ServiceDotActivity serviceDotActivity) {
        this.activity = serviceDotActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog passed in is dismissed, so the same listener works for any dialog.
        dialogInterface.dismiss();
    }
}
