/*
 * Reads the activity's user name and password, calls fetchFile on the shared FtpClient in a worker
 * thread, and logs the boolean result under Login.
 */
package com.landicorp.fileload;

class LoginThread extends Thread {

	private final LoginClickListener l;

	LoginThread(LoginClickListener l) {
		this.l = l;
	}

	@Override
	public void run() {
		super.run();
		FtpSimpleTestActivity activity = l.activity;
		FtpClient ftpClient = activity.ftpClient;
		String userName = activity.userName;
		String password = activity.password;
		boolean result = ftpClient.fetchFile(userName, password);
		l.activity.appendLog("Login:" + result);
	}
}
