/*
 * Opens a client socket to deviceAddress through connectSocketByType with 3000 as its second
 * argument. It logs whether a socket came back, then stores the same reference in dataSocket so
 * the send and receive threads use it.
 */
package com.landicorp.bluetooth.test;

class ConnectThread extends Thread {
	final MenuItemClickListener owner;

	ConnectThread(final MenuItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		super.run();
		owner.activity.clientSocket = owner.activity.connector
				.connectSocketByType(owner.activity.deviceAddress, 3000);
		owner.activity.log("connect " + (owner.activity.clientSocket != null),
				false);
		owner.activity.dataSocket = owner.activity.clientSocket;
	}
}
