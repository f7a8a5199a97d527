/*
 * Button handler that passes a fixed APK path on external storage to ApkInstaller.install, with
 * the activity as context. The path is not checked before the call.
 */
package com.landicorp.andcomlib;

import android.view.View;

import com.landicorp.system.ApkInstaller;

class DriverInstallClickListener implements View.OnClickListener
{
	final SystemActivity activity;

	DriverInstallClickListener (com.landicorp.andcomlib.SystemActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{

	    new ApkInstaller(this.activity).install("/mnt/sdcard/S050DriverCompatibilityDemo.apk");
	}
}
