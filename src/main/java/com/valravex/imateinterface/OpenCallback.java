/*
 * Completes the open step for the waiting thread. onStart is taken as failure and gives result 1.
 * onStop is taken as success: it reports state 8 to a non-null status listener and then signals
 * result 0.
 */
package com.valravex.imateinterface;

import app.reader.callback.LifecycleListener;

class OpenCallback implements LifecycleListener {
	final DeviceConnection owner;
	OpenCallback(DeviceConnection instance) {
		this.owner = instance;
	}

	@Override
	public void onStart() {	//open fail
		DeviceConnection.syncWaiter.setCode(1);
		System.out.println("open fail");
		DeviceConnection.syncWaiter.signal();
	}

	@Override
	public void onStop() { //open success
		if (null != owner.statusListener) {
			owner.statusListener.onStatus(8);
		}
		DeviceConnection.syncWaiter.setCode(0);
		DeviceConnection.syncWaiter.signal();
	}
}
