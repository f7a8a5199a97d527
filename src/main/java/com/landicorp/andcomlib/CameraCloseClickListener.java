package com.landicorp.andcomlib;

import android.view.View;

class CameraCloseClickListener implements View.OnClickListener
{
	final CameraActivity activity;

	CameraCloseClickListener (CameraActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    // The picture is taken on a worker thread, not the UI thread.
	    new CameraCloseThread(this).start();
	}
}
