package com.landicorp.andcomlib;

class CameraCloseThread extends Thread
{
	final CameraCloseClickListener listener;

	CameraCloseThread (CameraCloseClickListener listener)
	{
	    super();
	    this.listener = listener;
	}

	public void run()
	{
	    super.run();

	    // Preview is disabled before the camera is closed.
	    this.listener.activity.cameraHelper.setPreviewEnabled(false);
	    this.listener.activity.cameraHelper.closeCamera();
	}
}
