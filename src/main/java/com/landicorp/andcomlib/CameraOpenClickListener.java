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
	    // Auto-save is set and the preview started even if openCamera reports failure.
	    Logger.log("demo_tag", "openCamera:" + this.activity.camera.openCamera());

	    this.activity.camera.setAutoSave(true);
	    this.activity.camera.startPreview();
	}
}
