/*
 * Logs mount state and mounted path from two sources, udiskHelper and udiskMonitor, so their
 * answers can be compared. Both mount flags are logged first, then both paths.
 */
package com.landicorp.andcomlib;

import android.view.View;

class UDiskPathClickListener implements View.OnClickListener
{
	final UDiskActivity activity;

	UDiskPathClickListener (com.landicorp.andcomlib.UDiskActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    this.activity.logMessage("is OTG mount: " + this.activity.udiskHelper.isMounted());
	    this.activity.logMessage("is Udisk mount: " + this.activity.udiskMonitor.isMounted());

	    this.activity.logMessage("this OTG path : " + this.activity.udiskHelper.getMountedPath());
	    this.activity.logMessage("this UDisk path : " + this.activity.udiskMonitor.getMountedPath());
	}
}
