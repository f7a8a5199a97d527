package com.valravex.imateinterface;

import app.emv.model.StatusInfo;
import app.reader.callback.StatusListener;

/**
 * Ends the status query of the reader: its version and serial number go into owner.
 */
class DeviceStatusCallback implements StatusListener {
	final DeviceConnection owner;

	DeviceStatusCallback(DeviceConnection instance) {
		this.owner = instance;
	}

	@Override
	public void onError(int error, String msg) {
		DeviceConnection.syncWaiter.setCode(1);
		owner.errorCode = error;
		DeviceConnection.syncWaiter.signal();
	}

	@Override
	public void onStatus(StatusInfo status) {
		owner.setDeviceInfo(status.tagFF22, status.tagFF21);
		DeviceConnection.syncWaiter.setCode(0);
		DeviceConnection.syncWaiter.signal();
	}
}
