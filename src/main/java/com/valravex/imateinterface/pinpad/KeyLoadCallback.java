package com.valravex.imateinterface.pinpad;

import app.reader.callback.Qa;

/**
 * Bridges a key-load result back to the waiting BluetoothPinpad: flag 1 marks failure, flag 0
 * success.
 */
class KeyLoadCallback implements Qa {
	
	final BluetoothPinpad owner;
	KeyLoadCallback(BluetoothPinpad owner) {
		this.owner = owner;
	}

	@Override
	public void a(final int code, final String msg) {
		owner.errorCode = code;
		owner.errorMessage = msg;
		owner.threadController.setFlag(1);
		owner.threadController.signal();
	}

	@Override
	public void a() {
		owner.threadController.setFlag(0);
		owner.threadController.signal();
	}
}
