/*
 * Finishes BluetoothPinpad's international PIN entry: received bytes become the controller result
 * with flag 0, while an error is logged and recorded with flag 1; either way the waiting caller is
 * signalled.
 */
package com.valravex.imateinterface.pinpad;

import android.util.Log;

import app.reader.callback.DataCallback;

class PinInputCallback2 implements DataCallback {
	
	final BluetoothPinpad owner;
	PinInputCallback2(BluetoothPinpad owner) {
		this.owner = owner;
	}

	@Override
	public void onError(final int code, final String msg) {
		Log.e("xyz", "pin input errCode:"+code+" msg:"+msg);
		owner.errorCode = code;
		owner.errorMessage = msg;
		owner.threadController.setFlag(1);
		owner.threadController.signal();
	}
	@Override
	public void onData(final byte[] data) {
		owner.threadController.result = data;
		owner.threadController.setFlag(0);
		owner.threadController.signal();
	}
}
