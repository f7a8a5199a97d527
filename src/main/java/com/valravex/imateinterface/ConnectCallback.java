/*
 * Bridges a detection callback to the thread waiting on DeviceConnection.syncWaiter. An error
 * stores its code on the owner and sets result 1, while a detected card sets result 0. Either way
 * the waiter is then released.
 */
package com.valravex.imateinterface;

import app.reader.callback.CardType;
import app.reader.callback.DetectCallback;

class ConnectCallback implements DetectCallback {
	final DeviceConnection owner;
	ConnectCallback(DeviceConnection instance) {
		this.owner = instance;
	}

	@Override
	public void onError(int error, String msg) {		
		DeviceConnection.syncWaiter.setCode(1);
		owner.errorCode = error;
		DeviceConnection.syncWaiter.signal();	
	}

	@Override
	public void onCardDetected(CardType type) {
		DeviceConnection.syncWaiter.setCode(0);
		DeviceConnection.syncWaiter.signal();	
	}

	@Override
	public void onStatus(String status) {
		//nothing to do
	}
}
