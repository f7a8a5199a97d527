/*
 * BluetoothLeClient subclass bound to a BluetoothLeActivity. onDataReceived has an empty body, so
 * incoming bytes are ignored here.
 */
package com.landicorp.andcomlib;

import android.content.Context;

import app.bluetooth.BluetoothLeClient;

class BluetoothLeDataListener extends BluetoothLeClient
{
	final BluetoothLeActivity activity;

	BluetoothLeDataListener (BluetoothLeActivity activity, Context context)
	{
	    super(context);
	    this.activity = activity;
	}

	@Override
	public void onDataReceived(byte[] paramArrayOfByte)
	{
	}
}
