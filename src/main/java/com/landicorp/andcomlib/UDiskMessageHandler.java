/*
 * Handler that appends each message's Bundle string under a fixed key, plus a line break, to
 * udiskStatusView.
 */
package com.landicorp.andcomlib;

import android.os.Handler;
import android.os.Message;

class UDiskMessageHandler extends Handler
{
	final UDiskActivity activity;

	UDiskMessageHandler (com.landicorp.andcomlib.UDiskActivity activity)
	{
	    super();
	    this.activity = activity;
	}

	public void handleMessage(Message paramMessage)
	{
	    super.handleMessage(paramMessage);

	    // A missing key makes getString return null, which is appended as "null".
	    String message = paramMessage.getData().getString("vellerel_tag_andcomlib_UDiskActivity") + "\r\n";

	    this.activity.udiskStatusView.append(message);
	    this.activity.udiskStatusView.invalidate();
	}
}
