/*
 * Worker thread, started for list position 12, that calls leManager.disconnect(true) and then logs
 * a fixed line without checking any result.
 */
package com.landicorp.andcomlib;

class BleDisconnectThread extends Thread {
	final BleItemClickListener listener;

	BleDisconnectThread(BleItemClickListener listener)
	{
	    super();
	    this.listener = listener;
	}

	public void run() {
	    super.run();
	    this.listener.activity.leManager.disconnect(true);
	    this.listener.activity.logMessage("disConnectDevice:", false);
	}
}
