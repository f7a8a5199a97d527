/*
 * Each click starts a fresh LoginThread, which reads the credentials through this listener's
 * activity field.
 */
package com.landicorp.fileload;

import android.view.View;

class LoginClickListener implements View.OnClickListener {

	final FtpSimpleTestActivity activity;

	LoginClickListener(FtpSimpleTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LoginThread t = new LoginThread(this);
		t.start();
	}
}
