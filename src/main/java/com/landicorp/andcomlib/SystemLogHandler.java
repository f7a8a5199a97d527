/*
 * Handler that appends each message's Bundle string under a fixed key, plus a line break, to
 * systemResultView.
 */
package com.landicorp.andcomlib;

import android.os.Handler;
import android.os.Message;

class SystemLogHandler extends Handler
{
	final SystemActivity activity;

	SystemLogHandler (com.landicorp.andcomlib.SystemActivity activity)
	{
	    super();
	    this.activity = activity;
	}

	public void handleMessage(Message paramMessage)
	{
	    super.handleMessage(paramMessage);

	    String message = paramMessage.getData().getString("vellerel_tag_andcomlib_systemActivity") + "\r\n";

	    // Moving the selection to the end before appending makes the new line land at the bottom.
	    this.activity.systemResultView.setSelection(this.activity.systemResultView.length());
	    this.activity.systemResultView.append(message);
	    this.activity.systemResultView.invalidate();
	}
}
