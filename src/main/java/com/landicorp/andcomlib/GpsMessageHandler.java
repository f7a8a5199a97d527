/*
 * Receives the coordinate text GpsPollThread posts each second under a fixed bundle key and shows
 * it, with a line break appended, in the activity's status view.
 */
package com.landicorp.andcomlib;

import android.os.Handler;
import android.os.Message;

class GpsMessageHandler extends Handler{
	final GpsTestActivity activity;
	GpsMessageHandler(GpsTestActivity act){
		this.activity=act;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		String s=msg.getData().getString("vellerel_tag_gpsTestActivity");
		s=s+"\r\n";
		activity.statusText.setText(s);
		activity.statusText.invalidate();
	}
}
