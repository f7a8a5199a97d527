/*
 * Handles the optional "update now" button: posts the initial progress notification under id 291,
 * starts the download and finishes the activity, after which progress continues in the
 * notification through the still-registered listener.
 */
package com.eldabex.component.upgrate;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

class UpdateNowClickListener implements DialogInterface.OnClickListener {

    final AppUpdateActivity activity;

    UpdateNowClickListener(AppUpdateActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.notificationManager.notify(291, activity.notificationBuilder.build());
        activity.updateManager.startDownload();
        activity.finish();
    }

}
