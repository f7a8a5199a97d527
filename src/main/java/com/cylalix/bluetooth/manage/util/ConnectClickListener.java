/*
 * Handles the dialog button labelled for connecting. It stops discovery and then runs the
 * connection attempt on a new ConnectThread.
 */
package com.cylalix.bluetooth.manage.util;

import android.content.DialogInterface;

class ConnectClickListener implements DialogInterface.OnClickListener {

    final DeviceDialog owner;

    ConnectClickListener(DeviceDialog devicedialog) {
        super();
        owner = devicedialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        BluetoothHelper.stopDiscovery();
        ConnectThread ct = new ConnectThread(this);
        ct.start();
    }

}
