/*
 * Dismisses the optional-update dialog and finishes the activity without downloading anything.
 */
package com.eldabex.component.upgrate;

import android.content.DialogInterface;

class LaterClickListener implements DialogInterface.OnClickListener {

    final AppUpdateActivity activity;

    LaterClickListener(AppUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
