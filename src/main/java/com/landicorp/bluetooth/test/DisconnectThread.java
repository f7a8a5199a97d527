/*
 * Closes the activity's clientSocket through the connector, off the UI thread.
 */
package com.landicorp.bluetooth.test;

class DisconnectThread extends Thread {
	final MenuItemClickListener owner;

	DisconnectThread(final MenuItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		super.run();
		owner.activity.connector.closeSocket(owner.activity.clientSocket);
	}
}
