/*
 * Maps taps on the BLE test list to leManager actions by row position. Rows 0, 1, 11 and 12 run on
 * their own threads. Rows 2, 3, 9 and 10 run on the calling thread and log their results. Rows 4,
 * 6 and 7 only log a label, and every other position falls to default and does nothing.
 */
package com.landicorp.andcomlib;

import android.view.View;
import android.widget.AdapterView;

import app.file.FileUtil;
import app.logging.Logger;

class BleItemClickListener implements AdapterView.OnItemClickListener
{
	final BluetoothLeActivity activity;

	BleItemClickListener (BluetoothLeActivity activity)
	{
	    this.activity = activity;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
	    switch (paramInt)
	    {
	      default:
	        return;
	      case 0:
	        new BleOpenThread(this).start();
	        return;
	      case 1:
	        new BleCloseThread(this).start();
	        return;
	      case 3:
	        this.activity.leManager.stopBluetooth();
	        this.activity.logMessage("取消扫描", false);
	        return;
	      case 2:
	        // Logs the current isDeviceConnected value with the row's label.
	        this.activity.logMessage("扫描：" + this.activity.leManager.isDeviceConnected(), false);
	        return;
	      case 6:
	        this.activity.logMessage("disConnect", false);
	        return;
	      case 4:
	        this.activity.logMessage("connectGatt", false);
	        return;
	      case 7:
	        this.activity.logMessage("closeGatt", false);
	        return;
	      case 9:
	        Logger.log("demo_tag_andcomlib_BluetoothLeActivity", "enable:" + this.activity.leManager.enableNotification());
	        return;
	      case 10:
	        // Writes the buffer built by FileUtil.createBytes(20, 1), passing the flag true, and
	        // logs the value returned.
	        Logger.log("demo_tag_andcomlib_BluetoothLeActivity", "write:" + this.activity.leManager.write(FileUtil.createBytes(20, 1), true));
	        return;
	      case 11:
	        new BleConnectThread(this).start();
	        return;
	      // This case has no return, so control leaves the switch and reaches the thread start
	      // below.
	      case 12:
	    }

	    // Only position 12 gets here
	    new BleDisconnectThread(this).start();
	}
}
