/*
 * Handles the forced-update confirm button: shows the activity's progress dialog, then starts the
 * download whose progress fills it.
 */
package com.eldabex.component.upgrate;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final AppUpdateActivity activity;

    ConfirmClickListener(AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressDialog.show();
        activity.updateManager.startDownload();
    }

}
