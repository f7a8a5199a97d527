/*
 * Declares a service that refuses binding, since onBind returns null, and adds no other behaviour.
 */
package com.landicorp.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LogcatService extends Service {
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
