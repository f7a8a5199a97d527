/*
 * Calls quitServer on the activity's shared FtpClient in a worker thread and logs the outcome.
 */
package com.landicorp.fileload;

class LogoutThread extends Thread {

	private final LogoutClickListener l;

	LogoutThread(LogoutClickListener l) {
		this.l = l;
	}

	@Override
	public void run() {
		super.run();
		boolean result = l.activity.ftpClient.quitServer();
		l.activity.appendLog("Logout:" + result);
	}
}
