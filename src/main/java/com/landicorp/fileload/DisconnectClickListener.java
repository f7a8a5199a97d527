/*
 * Each click starts a fresh DisconnectThread, so closing the FTP connection runs outside the click
 * handler.
 */
package com.landicorp.fileload;

import android.view.View;

class DisconnectClickListener implements View.OnClickListener {

	final FtpSimpleTestActivity activity;

	DisconnectClickListener(FtpSimpleTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DisconnectThread t = new DisconnectThread(this);
		t.start();
	}

}
