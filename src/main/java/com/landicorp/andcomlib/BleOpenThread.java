/*
 * Worker thread for list position 0 that turns Bluetooth on with leManager.setEnabled(true, true)
 * and logs the returned result.
 */
package com.landicorp.andcomlib;

class BleOpenThread extends Thread
{
	final BleItemClickListener listener;

	BleOpenThread (BleItemClickListener listener)
	{
	    super();
	    this.listener = listener;
	}

	public void run()
	{
	    super.run();
	    this.listener.activity.logMessage("打开蓝牙：" + this.listener.activity.leManager.setEnabled(true, true), false);
	}
}
