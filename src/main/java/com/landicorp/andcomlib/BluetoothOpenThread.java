/*
 * Logs a progress line, enables Bluetooth through bluetoothManager.setEnabled(true, true), and
 * logs the boolean result. Unlike the close thread, it leaves testTask unchanged.
 */
package com.landicorp.andcomlib;

class BluetoothOpenThread extends Thread
{
	final BluetoothOpenClickListener listener;

	BluetoothOpenThread (BluetoothOpenClickListener listener)
	{
	    super();
	    this.listener = listener;
	}

	public void run()
	{
	    super.run();

	    this.listener.activity.logMessage("蓝牙打开中...");

	    boolean bool = this.listener.activity.bluetoothManager.setEnabled(true, true);

	    this.listener.activity.logMessage("蓝牙打开:" + bool);
	}
}
