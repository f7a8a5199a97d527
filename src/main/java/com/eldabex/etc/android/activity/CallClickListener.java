package com.eldabex.etc.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Confirms the call dialog: opens the dialer with the branch's number.
 */
class CallClickListener implements DialogInterface.OnClickListener {

    final DotListActivity activity;
    final String phoneNumber;

    CallClickListener(DotListActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }
}
