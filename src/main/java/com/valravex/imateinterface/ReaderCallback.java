/*
 * Returns the barcode string to the thread blocked on DeviceConnection.syncWaiter. It stores the
 * barcode on the owner with result 0, or stores the error code with result 1.
 */
package com.valravex.imateinterface;

import app.reader.callback.BarcodeCallback;

class ReaderCallback implements BarcodeCallback  {
	final DeviceConnection owner;
	ReaderCallback(DeviceConnection instance) {
		this.owner = instance;
	}

	@Override
	public void onError(int error, String msg) {
		DeviceConnection.syncWaiter.setCode(1);
		owner.errorCode = error;
		DeviceConnection.syncWaiter.signal();
	}

	@Override
	public void onBarcode(String data) {
		owner.barcode = data;
		DeviceConnection.syncWaiter.setCode(0);
		DeviceConnection.syncWaiter.signal();
	}
}
