/*
 * Worker thread, started for list position 11, that connects leManager to the activity's
 * deviceAddress. It logs a success or failure message based on the boolean result.
 */
package com.landicorp.andcomlib;

class BleConnectThread extends Thread {
	final BleItemClickListener listener;

	BleConnectThread(BleItemClickListener listener)
	{
	    super();
	    this.listener = listener;
	}

	public void run() {
	    super.run();

	    if (this.listener.activity.leManager.connect(this.listener.activity.deviceAddress, true, true))
	        this.listener.activity.logMessage("连接成功", false);
	    else
	        this.listener.activity.logMessage("连接失败", false);
	}
}
