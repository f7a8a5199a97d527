/*
 * Logs a progress line, disables Bluetooth through bluetoothManager.setEnabled(false, true), logs
 * the boolean result, then clears the activity's testTask.
 */
package com.landicorp.andcomlib;

class BluetoothCloseThread extends Thread
{
	final BluetoothCloseClickListener listener;

	BluetoothCloseThread (BluetoothCloseClickListener listener)
	{
	    super();
	    this.listener = listener;
	}

	public void run()
	{
	    super.run();

	    this.listener.activity.logMessage("蓝牙关闭中...");

	    boolean bool = this.listener.activity.bluetoothManager.setEnabled(false, true);

	    this.listener.activity.logMessage("蓝牙关闭:" + bool);

	    // Cleared even when the disable call returns false.
	    this.listener.activity.testTask = null;
	}
}
