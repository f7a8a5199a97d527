/*
 * Uploads the activity's local file to a remote path built from the device model, so model X gives
 * /X/readCharacteristicNotification.exe, then logs the integer result.
 */
package com.landicorp.fileload;

import com.landicorp.system.SystemInfo;

class UploadThread extends Thread {
	private final UploadClickListener l;

	UploadThread(UploadClickListener l) {
		this.l = l;
	}

	@Override
	public void run() {
		super.run();
		FtpSimpleTestActivity activity = l.activity;
		FtpClient ftpClient = activity.ftpClient;
		String localPath = activity.localFilePath;
		String remotePath = "/"+SystemInfo.getModel()+"/readCharacteristicNotification.exe";
		int result = ftpClient.uploadFile(localPath, remotePath );
		l.activity.appendLog("upload:" + result);
	}
}
