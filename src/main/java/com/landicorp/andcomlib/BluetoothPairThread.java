/*
 * Logs a progress line, calls bluetoothManager.createBond on the address stored by
 * BluetoothPairClickListener, and logs the boolean result.
 */
package com.landicorp.andcomlib;

class BluetoothPairThread extends Thread
{
	final BluetoothPairClickListener listener;

	BluetoothPairThread (BluetoothPairClickListener listener)
	{
	    super();
	    this.listener = listener;
	}

	public void run()
	{
	    super.run();

	    this.listener.activity.logMessage("配对中...");

	    boolean bool = this.listener.activity.bluetoothManager.createBond(this.listener.activity.address, true);

	    this.listener.activity.logMessage("配对：" + bool);
	}
}
