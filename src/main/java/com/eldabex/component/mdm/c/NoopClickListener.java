/*
 * Dialog button handler with an empty onClick: the click only closes the dialog, and the stored
 * helper is never used.
 */
package com.eldabex.component.mdm.c;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {
    final DevicePolicyHelper owner;

    NoopClickListener(DevicePolicyHelper devicepolicyhelper) {
        owner = devicepolicyhelper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
