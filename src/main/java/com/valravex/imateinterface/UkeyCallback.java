/*
 * Releases the thread waiting on DeviceConnection.syncWaiter once detection ends. A detection
 * gives result 0, while an error stores its code on the owner and gives result 1. Status updates
 * are ignored.
 */
package com.valravex.imateinterface;

import app.reader.callback.CardType;
import app.reader.callback.DetectCallback;

class UkeyCallback implements DetectCallback {
	final DeviceConnection owner;
	UkeyCallback(DeviceConnection instance) {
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
