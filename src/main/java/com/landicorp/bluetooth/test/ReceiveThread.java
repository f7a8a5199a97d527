/*
 * Makes one readBytes call on dataSocket into a 10240-byte buffer and discards the result.
 */
package com.landicorp.bluetooth.test;

class ReceiveThread extends Thread {
	final MenuItemClickListener owner;

	ReceiveThread(final MenuItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		super.run();
		byte readBuffer[] = new byte[10240];
		owner.activity.connector.readBytes(owner.activity.dataSocket,
				readBuffer);
	}
}
