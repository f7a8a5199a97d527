package com.valravex.imateinterface.pinpad;

import android.util.Log;

import app.reader.callback.Ia;

/**
 * Delivers PIN entry results to BluetoothPinpad; the PIN block bytes travel through
 * threadController.result.
 */
class PinInputCallback2 implements Ia {
	
	final BluetoothPinpad owner;
	PinInputCallback2(BluetoothPinpad owner) {
		this.owner = owner;
	}

	@Override
	public void a(final int code, final String msg) {
		Log.e("xyz", "pin input errCode:"+code+" msg:"+msg);
		owner.errorCode = code;
		owner.errorMessage = msg;
		owner.threadController.setFlag(1);
		owner.threadController.signal();
	}
	@Override
	public void a(final byte[] data) {
		// Result must be stored before signalling, or the waiting thread could read a stale value.
		owner.threadController.result = data;
		owner.threadController.setFlag(0);
		owner.threadController.signal();
	}
}
