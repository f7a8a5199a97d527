package com.valravex.imateinterface;

import app.reader.callback.DataCallback;

/**
 * Ends a card data request: the card's data (TLV) goes into owner.resultData.
 */
class TradeDataCallback implements DataCallback {
	final DeviceConnection owner;

	TradeDataCallback(DeviceConnection instance) {
		this.owner = instance;
	}

	@Override
	public void onError(int error, String msg) {
		DeviceConnection.syncWaiter.setCode(1);
		owner.errorCode = error;
		DeviceConnection.syncWaiter.signal();
	}

	@Override
	public void onData(byte[] data) {
		owner.resultData = data;
		DeviceConnection.syncWaiter.setCode(0);
		DeviceConnection.syncWaiter.signal();
	}
}
