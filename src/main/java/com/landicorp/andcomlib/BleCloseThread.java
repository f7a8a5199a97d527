/*
 * Worker thread that turns Bluetooth off with leManager.setEnabled(false, true) and logs the
 * returned result.
 */
package com.landicorp.andcomlib;

class BleCloseThread extends Thread
{
	final BleItemClickListener listener;

	BleCloseThread (BleItemClickListener listener)
	{
	    super();
	    this.listener = listener;
	}

	public void run()
	{
	    super.run();
	    this.listener.activity.logMessage("关闭蓝牙：" + this.listener.activity.leManager.setEnabled(false, true), false);
	}
}
