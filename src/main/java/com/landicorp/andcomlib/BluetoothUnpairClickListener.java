/*
 * Copies the MAC text field into the shared address field, then starts a BluetoothUnpairThread
 * that removes the bond with that device.
 */
package com.landicorp.andcomlib;

import android.view.View;

class BluetoothUnpairClickListener implements View.OnClickListener
{
	final BluetoothActivity activity;

	BluetoothUnpairClickListener (com.landicorp.andcomlib.BluetoothActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    this.activity.address = this.activity.inputMac.getText().toString();
	    new BluetoothUnpairThread(this).start();
	}
}
