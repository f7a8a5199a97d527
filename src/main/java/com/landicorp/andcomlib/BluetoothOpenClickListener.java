/*
 * Button handler that starts a new BluetoothOpenThread on each click, so enabling Bluetooth runs
 * off the UI thread.
 */
package com.landicorp.andcomlib;

import android.view.View;

class BluetoothOpenClickListener implements View.OnClickListener
{
	final BluetoothActivity activity;

	BluetoothOpenClickListener (com.landicorp.andcomlib.BluetoothActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    new BluetoothOpenThread(this).start();
	}
}
