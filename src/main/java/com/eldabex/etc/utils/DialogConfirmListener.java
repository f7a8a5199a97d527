package com.eldabex.etc.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Confirms the call: opens the dialer with the number.
 */
class DialogConfirmListener implements DialogInterface.OnClickListener {
    final FlutterBridge owner;
    final String tel;

    DialogConfirmListener(FlutterBridge bridge, String tel) {
        this.owner = bridge;
        this.tel = tel;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }
}
