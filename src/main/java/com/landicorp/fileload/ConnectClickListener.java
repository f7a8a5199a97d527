/*
 * Each click starts a fresh ConnectThread, which reaches the activity through this listener's
 * field.
 */
package com.landicorp.fileload;

import android.view.View;

class ConnectClickListener implements View.OnClickListener {

	final FtpSimpleTestActivity activity;

	ConnectClickListener(final FtpSimpleTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ConnectThread t = new ConnectThread(this);
		t.start();
	}
}
