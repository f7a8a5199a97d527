/*
 * Stops Bluetooth discovery when the device dialog is cancelled.
 */
package com.cylalix.bluetooth.manage.util;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

    final DeviceDialog owner;

    DialogCancelListener(DeviceDialog devicedialog) {
        super();
        owner = devicedialog;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        BluetoothHelper.stopDiscovery();
    }
}
