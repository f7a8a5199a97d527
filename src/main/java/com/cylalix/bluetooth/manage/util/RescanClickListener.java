/*
 * Handles the rescan button. It clears the selection, closes the connector, stops discovery, hides
 * the dialog, and empties the shown list before starting a new scan.
 */
package com.cylalix.bluetooth.manage.util;

import android.content.DialogInterface;

import app.bluetooth.connection.BluetoothConnector;

class RescanClickListener implements DialogInterface.OnClickListener {

    final DeviceDialog owner;

    RescanClickListener(DeviceDialog devicedialog) {
        super();
        owner = devicedialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        owner.selectedDevice = null;
        BluetoothConnector.close();
        BluetoothHelper.stopDiscovery();
        owner.dismissDialog(DeviceDialog.dialog,false);
        // The list is cleared and the adapter notified before startScan, so stale rows disappear;
        // the new scan also empties BluetoothHelper's device map.
        DeviceDialog.deviceList.clear();
        DeviceDialog.adapter.notifyDataSetChanged();
        BluetoothHelper.startScan();
    }
}
