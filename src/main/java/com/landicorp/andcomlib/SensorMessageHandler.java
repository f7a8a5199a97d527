/*
 * Handler that shows sensor text. For each message, the Bundle string under a fixed key, plus a
 * line break, replaces sensorText's content.
 */
package com.landicorp.andcomlib;

import android.os.Handler;
import android.os.Message;

class SensorMessageHandler extends Handler
{
	final SensorActivity activity;

	SensorMessageHandler (com.landicorp.andcomlib.SensorActivity activity)
	{
	    super();
	    this.activity = activity;
	}

	public void handleMessage(Message paramMessage)
	{
	    super.handleMessage(paramMessage);

	    // If the key is missing, getString gives null and the view shows "null" followed by the
	    // line break.
	    String message = paramMessage.getData().getString("vellerel_tag_andcomlib_SensorActivity") + "\r\n";

	    this.activity.sensorText.setText(message);
	    this.activity.sensorText.invalidate();
	}
}
