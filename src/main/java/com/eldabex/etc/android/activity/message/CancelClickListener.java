/*
 * Closes the confirm dialog without any other effect.
 */
package com.eldabex.etc.android.activity.message;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final MessageCenterActivity activity;

    CancelClickListener(MessageCenterActivity messageCenter) {
        this.activity = messageCenter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
