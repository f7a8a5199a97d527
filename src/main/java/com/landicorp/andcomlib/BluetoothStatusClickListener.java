/*
 * Reports Bluetooth state for the MAC typed in the input field. Enabled state, discoverable
 * timeout, discovering flag and bonded status are each sent to Logger. They are then queried again
 * and written into the output box, and the local name and address go through logMessage.
 */
package com.landicorp.andcomlib;

import android.view.View;

import app.logging.Logger;

class BluetoothStatusClickListener implements View.OnClickListener
{
	final BluetoothActivity activity;

	BluetoothStatusClickListener (com.landicorp.andcomlib.BluetoothActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    // The typed MAC is stored first, so both isBonded calls below check that device.
	    this.activity.address = this.activity.inputMac.getText().toString();

	    Logger.log("demo_tag_AndComLib_bluetoothActivity", "蓝牙是否打开:" + this.activity.bluetoothManager.isBluetoothEnabled());
	    Logger.log("demo_tag_AndComLib_bluetoothActivity", "蓝牙可被检测到超时时间:" + this.activity.bluetoothManager.getDiscoverableTimeout());
	    Logger.log("demo_tag_AndComLib_bluetoothActivity", "蓝牙正在搜索:" + this.activity.bluetoothManager.isDiscovering());
	    Logger.log("demo_tag_AndComLib_bluetoothActivity", "蓝牙和设备已经配对:" + this.activity.bluetoothManager.isBonded(this.activity.address));

	    // setText clears earlier output before the three appends. Each query runs a second time
	    // here, so the box and the log can differ if the state changes in between.
	    this.activity.inputBox.setText("蓝牙是否打开:" + this.activity.bluetoothManager.isBluetoothEnabled() + "\r\n");
	    this.activity.inputBox.append("蓝牙可被检测到超时时间:" + this.activity.bluetoothManager.getDiscoverableTimeout() + "\r\n");
	    this.activity.inputBox.append("蓝牙正在搜索:" + this.activity.bluetoothManager.isDiscovering() + "\r\n");
	    this.activity.inputBox.append("蓝牙和设备已经配对:" + this.activity.bluetoothManager.isBonded(this.activity.address) + "\r\n");

	    this.activity.logMessage("Local Name:" + this.activity.bluetoothManager.getLocalName());
	    this.activity.logMessage("Local Mac:" + this.activity.bluetoothManager.getLocalAddress());
	}
}
