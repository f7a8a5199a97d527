/*
 * Button handler that starts a new BluetoothCloseThread on each click, so disabling Bluetooth runs
 * off the UI thread.
 */
package com.landicorp.andcomlib;

import android.view.View;

class BluetoothCloseClickListener implements View.OnClickListener
{
	final BluetoothActivity activity;

	BluetoothCloseClickListener (com.landicorp.andcomlib.BluetoothActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    new BluetoothCloseThread(this).start();
	}
}
