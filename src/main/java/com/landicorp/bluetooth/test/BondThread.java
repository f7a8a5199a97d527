/*
 * Asks the connector to bond with the activity's deviceAddress on a worker thread.
 */
package com.landicorp.bluetooth.test;

class BondThread extends Thread {
	final MenuItemClickListener owner;

	BondThread(final MenuItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.connector.createBond(owner.activity.deviceAddress, false);
	}
}
