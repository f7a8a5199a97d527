package com.landicorp.andcomlib;

import android.view.View;

import app.logging.Logger;

class CameraOpenClickListener implements View.OnClickListener
{
	final CameraActivity activity;

	CameraOpenClickListener (CameraActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    // Preview is enabled and started even if openCamera reports failure.
	    Logger.log("demo_tag", "openCamera:" + this.activity.cameraHelper.openCamera());

	    this.activity.cameraHelper.setPreviewEnabled(true);
	    this.activity.cameraHelper.startPreview();
	}
}
