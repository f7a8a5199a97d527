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

	    // Auto-save is asked off before the picture is taken; takePicture blocks until it is saved.
	    this.listener.activity.camera.setAutoSave(false);
	    this.listener.activity.camera.takePicture();
	}
}
