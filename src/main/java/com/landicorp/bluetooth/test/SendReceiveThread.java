/*
 * Runs 100 rounds on clientSocket. Each round sends the 512 bytes made by
 * FileUtil.createBytes(512, 1) and logs the result. Only if the send succeeded does it read into a
 * 512-byte buffer and log the returned length.
 */
package com.landicorp.bluetooth.test;

import app.file.FileUtil;

class SendReceiveThread extends Thread {
	final MenuItemClickListener owner;

	SendReceiveThread(final MenuItemClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		super.run();
		boolean sendResult;
		byte[] readBuffer = new byte[512];
		byte[] bytes = FileUtil.createBytes(512, 1);
		for (int i = 0; i < 100; i++) {
			sendResult = owner.activity.connector.sendBytes(
					owner.activity.clientSocket, bytes);
			owner.activity.log("send data " + sendResult, false);
			if (sendResult) {
				int length = owner.activity.connector.readBytes(
						owner.activity.clientSocket, readBuffer);
				owner.activity.log("receive length " + length, false);

			}
		}
	}
}
