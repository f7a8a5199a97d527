/*
 * Cancels discovery, then logs the name and MAC of each device returned by
 * bluetoothManager.getFoundDevices(), one line per device.
 */
package com.landicorp.andcomlib;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import java.util.Iterator;

class BluetoothStopScanClickListener implements View.OnClickListener
{
	final BluetoothActivity activity;

	BluetoothStopScanClickListener (com.landicorp.andcomlib.BluetoothActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    this.activity.inputBox.setText("关闭蓝牙扫描。。。\r\n");

	    this.activity.bluetoothManager.cancelDiscovery();

	    // The Iterator is raw, so each element is cast to BluetoothDevice. An element of another
	    // type would throw ClassCastException.
	    Iterator localIterator = this.activity.bluetoothManager.getFoundDevices().iterator();

	    while (localIterator.hasNext())
	    {
	      BluetoothDevice localBluetoothDevice = (BluetoothDevice) localIterator.next();

	      // getName can return null for a device, which prints as "null".
	      this.activity.logMessage("Name:" + localBluetoothDevice.getName() + " ; mac: " + localBluetoothDevice.getAddress());
	    }
	}
}
