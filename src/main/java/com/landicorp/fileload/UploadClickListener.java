/*
 * Each click starts a fresh UploadThread, which reads the local path through this listener's
 * activity field.
 */
package com.landicorp.fileload;

import android.view.View;

class UploadClickListener implements View.OnClickListener {
	final FtpSimpleTestActivity activity;

	UploadClickListener(FtpSimpleTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UploadThread t = new UploadThread(this);
		t.start();
	}
}
