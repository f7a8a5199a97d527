/*
 * On a worker thread, reads the activity's FTP client, host and port, connects with a 10000
 * timeout and posts the integer result to the activity log.
 */
package com.landicorp.fileload;

class ConnectThread extends Thread {
	private final ConnectClickListener l;

	ConnectThread(ConnectClickListener l) {
		this.l = l;
	}

	@Override
	public void run() {
		super.run();
		FtpSimpleTestActivity activity = l.activity;
		FtpClient ftpClient = activity.ftpClient;
		String host = activity.host;
		int port = activity.port;
		int result = ftpClient.connectAndAuthenticate(host, port, 10000);

		l.activity.appendLog("connect:" + result);
	}
}
