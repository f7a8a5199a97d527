/*
 * Logs a progress line, calls bluetoothManager.removeBond on the address stored by
 * BluetoothUnpairClickListener, and logs the boolean result.
 */
package com.landicorp.andcomlib;

class BluetoothUnpairThread extends Thread
{
	final BluetoothUnpairClickListener listener;

	BluetoothUnpairThread (BluetoothUnpairClickListener listener)
	{
	    super();
	    this.listener = listener;
	}

	public void run()
	{
	    super.run();

	    this.listener.activity.logMessage("解配对中...");

	    boolean bool = this.listener.activity.bluetoothManager.removeBond(this.listener.activity.address, true);

	    this.listener.activity.logMessage("取消蓝牙配对：" + bool);
	}
}
