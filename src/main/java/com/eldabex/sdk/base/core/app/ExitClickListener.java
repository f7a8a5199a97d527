/*
 * Button handler for DeviceControl's lock dialog: any click ends the whole process with status 0,
 * whatever the dialog or button.
 */
package com.eldabex.sdk.base.core.app;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final DeviceControl owner;

    ExitClickListener(DeviceControl owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
