/*
 * Closes the activity's FTP connection on a worker thread and logs the boolean outcome through
 * appendLog.
 */
package com.landicorp.fileload;

class DisconnectThread extends Thread {

	private final DisconnectClickListener l;

	DisconnectThread(DisconnectClickListener l) {
		this.l = l;
	}

	@Override
	public void run() {
		super.run();
		boolean result = l.activity.ftpClient.closeConnection();
		l.activity.appendLog("disconnect:" + result);
	}
}
