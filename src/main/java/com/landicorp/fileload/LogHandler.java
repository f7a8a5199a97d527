/*
 * Appends each message's text, plus CRLF, to the activity's log view and to the logger. It reads
 * the same bundle key that appendLog writes and moves the cursor to the end before appending.
 */
package com.landicorp.fileload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import app.logging.Logger;

class LogHandler extends Handler {
	final FtpSimpleTestActivity activity;

	LogHandler(final FtpSimpleTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		String log = b.getString("vellerel_tag_test_andcomlib_FtpSimpleTestActivity");
		log += "\r\n";
		int length = activity.logView.length();
		activity.logView.setSelection(length);
		Logger.log("vellerel_tag_test_andcomlib_FtpSimpleTestActivity", log);
		activity.logView.append(log);
		activity.logView.invalidate();
	}
}
