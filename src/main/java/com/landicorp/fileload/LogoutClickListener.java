/*
 * Each click starts a fresh LogoutThread, keeping the quit call out of the click handler.
 */
package com.landicorp.fileload;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {

	final FtpSimpleTestActivity activity;

	LogoutClickListener(FtpSimpleTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LogoutThread t = new LogoutThread(this);
		t.start();
	}
}
