/*
 * Copies the MAC text field into the activity's shared address field, then starts a
 * BluetoothPairThread that bonds with that device.
 */
package com.landicorp.andcomlib;

import android.view.View;

class BluetoothPairClickListener implements View.OnClickListener
{
	final BluetoothActivity activity;

	BluetoothPairClickListener (com.landicorp.andcomlib.BluetoothActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    // This must come before the thread starts, because the thread reads address.
	    this.activity.address = this.activity.inputMac.getText().toString();

	    new BluetoothPairThread(this).start();
	}
}
