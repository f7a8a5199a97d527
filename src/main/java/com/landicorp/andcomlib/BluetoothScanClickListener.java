/*
 * Replaces the output box text with a scanning notice and calls startDiscovery. The devices found
 * are read later by BluetoothStopScanClickListener.
 */
package com.landicorp.andcomlib;

import android.view.View;

class BluetoothScanClickListener implements View.OnClickListener
{
	final BluetoothActivity activity;

	BluetoothScanClickListener (com.landicorp.andcomlib.BluetoothActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    this.activity.inputBox.setText("扫描蓝牙设备。。。\r\n");
	    this.activity.bluetoothManager.startDiscovery();
	}
}
