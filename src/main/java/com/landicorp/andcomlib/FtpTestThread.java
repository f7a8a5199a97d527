/*
 * Runs one FTP action off the UI thread against the ftpConfig of the activity it reaches through
 * the listener, choosing the action by the list position it was given. Positions 0 to 4 connect,
 * fetch a file, list /app, create a nested remote directory and disconnect; any other position
 * does nothing.
 */
package com.landicorp.andcomlib;

import app.logging.Logger;

import java.io.IOException;

class FtpTestThread extends Thread{
	final FtpItemClickListener ftpListener;
	final int index;
	FtpTestThread(FtpItemClickListener fitcl,int index){
		this.ftpListener=fitcl;
		this.index=index;
	}
	@Override
	public void run() {
		super.run();
		boolean ret;
		
		switch(index){
		case 0:
			// A zero return from connectAndAuthenticate counts as success.
			ret=ftpListener.activity.ftpConfig.connectAndAuthenticate(TestServerSetting.host(ftpListener.activity, "192.168.1.100"), 8989, 3000)==0;
			Logger.log("acme_tag_andcomlib_BluetoothLeActivity", "__ftpConnect:"+ret);
			break;
		case 1:
			ret=ftpListener.activity.ftpConfig.fetchFile("test", "test");
			Logger.log("acme_tag_andcomlib_BluetoothLeActivity", "__ftpConnect:"+ret);
			break;
		case 2:
			ftpListener.activity.ftpConfig.listRemoteFiles( "/app");
			break;
		case 3:
			ftpListener.activity.ftpConfig.ensureRemoteDirectory("/test/adb/debug/dddd/asd/vb/");
			break;
		case 4:
			try {
				ftpListener.activity.ftpConfig.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;	
		}
	}
	
}
