/*
 * Sends one 512-byte block from FileUtil.createBytes(512, 1) over dataSocket, ignoring the result.
 */
package com.landicorp.bluetooth.test;

import app.file.FileUtil;

class SendThread extends Thread {
	final MenuItemClickListener owner;

	SendThread(final MenuItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		super.run();
		owner.activity.connector.sendBytes(owner.activity.dataSocket,
				FileUtil.createBytes(512, 1));
	}
}
