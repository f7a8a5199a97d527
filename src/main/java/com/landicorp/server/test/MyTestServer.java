/*
 * Runs a test service that logs and shows a toast at each lifecycle step. Each onStartCommand
 * starts a new ServerLogThread, which counts seconds until onDestroy sets the shared destroyed
 * flag, and sends a broadcast with action "debug". onBind returns null, so clients cannot bind to
 * it.
 */
package com.landicorp.server.test;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;
import app.logging.Logger;

public class MyTestServer extends Service {

	// set when the service is destroyed; ends the counting thread
	boolean destroyed = false;

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug("acme_tag_andcomlib_MyTestServer", "onBind");
		return null;
	}

	@Override
	public void onCreate() {
		Logger.debug("acme_tag_andcomlib_MyTestServer", "onCreate");
		Toast.makeText(this, "onCreate", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		Logger.debug("acme_tag_andcomlib_MyTestServer", "onDestroy");
		destroyed = true;
		Toast.makeText(this, "onDestroy", Toast.LENGTH_SHORT).show();
	}

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		Logger.debug("acme_tag_andcomlib_MyTestServer", "onStart");
		Toast.makeText(this, "onStart", Toast.LENGTH_SHORT).show();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("acme_tag_andcomlib_MyTestServer", "onStartCommand");
		Toast.makeText(this, "onStartCommand", Toast.LENGTH_SHORT).show();
		// Every start request launches another counter thread, so repeated starts run several
		// threads at once, all stopped by the same flag.
		ServerLogThread newThread = new ServerLogThread(this);
		newThread.start();
		sendBroadcast(new Intent("debug"));
		
		// START_STICKY asks the system to recreate the service after it is killed and call
		// onStartCommand again, possibly with a null intent.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.debug("acme_tag_andcomlib_MyTestServer", "onUnbind");
		return super.onUnbind(intent);
	}

	
}
