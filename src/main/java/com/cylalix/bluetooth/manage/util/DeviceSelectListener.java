/*
 * Handles a tap on a row of the device dialog. It stops discovery and records the tapped device as
 * the owner's selection for ConnectThread.
 */
package com.cylalix.bluetooth.manage.util;

import android.content.DialogInterface;

class DeviceSelectListener implements DialogInterface.OnClickListener
{

    final DeviceDialog owner;

     DeviceSelectListener(DeviceDialog devicedialog)
    {
        super();
        owner = devicedialog;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int whichButton)
    {
    	BluetoothHelper.stopDiscovery();
        System.out.println("whichButton:"+whichButton);
        System.out.println("keys[whichButton]:"+DeviceDialog.deviceList.get(whichButton).getName());
         
         // The row index is used directly as an index into deviceList, which holds because the
         // adapter wraps that same list in the same order.
         owner.selectedDevice = DeviceDialog.deviceList.get(whichButton).getDevice();
         System.out.println("reader"+owner.selectedDevice);
    }


}
