/*
 * Completes a blocking SM4 working-key load: an error records code and message with flag 1, an
 * abort counts as success with flag 0, and both wake the caller.
 */
package com.valravex.imateinterface.pinpad;

import app.reader.callback.AbortCallback;

class KeyLoadCallback implements AbortCallback {
	
	final BluetoothPinpad owner;
	KeyLoadCallback(BluetoothPinpad owner) {
		this.owner = owner;
	}

	@Override
	public void onError(final int code, final String msg) {
		owner.errorCode = code;
		owner.errorMessage = msg;
		owner.threadController.setFlag(1);
		owner.threadController.signal();
	}

	@Override
	public void onAbort() {
		owner.threadController.setFlag(0);
		owner.threadController.signal();
	}
}
