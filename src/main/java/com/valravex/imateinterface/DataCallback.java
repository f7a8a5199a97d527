/*
 * Turns the listener's result into the outcome of a blocking call. An error leaves its code on the
 * owner with result 1, while received data is copied into owner.resultData with result 0. In both
 * cases this happens before the shared waiter is signalled.
 */
package com.valravex.imateinterface;

import app.reader.callback.PinDataListener;

class DataCallback implements PinDataListener {
	final DeviceConnection owner;
	DataCallback(DeviceConnection instance) {
		this.owner = instance;
	}
	@Override
	public void onError(int error, String msg) {
		DeviceConnection.syncWaiter.setCode(1);
		owner.errorCode = error;
		DeviceConnection.syncWaiter.signal();
	}

	@Override
	public void onPinData(byte[] publicKeyInfo) {
		DeviceConnection.syncWaiter.setCode(0);
		owner.resultData = new byte[publicKeyInfo.length];
        System.arraycopy(publicKeyInfo, 0, owner.resultData, 0, publicKeyInfo.length); 
		DeviceConnection.syncWaiter.signal();
	}
}
