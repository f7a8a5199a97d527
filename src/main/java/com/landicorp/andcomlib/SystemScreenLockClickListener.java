/*
 * Button handler that calls systemManager.releaseWakeLock and logs nothing, so the click leaves no
 * line in the result view.
 */
package com.landicorp.andcomlib;

import android.view.View;

class SystemScreenLockClickListener implements View.OnClickListener
{
	final SystemActivity activity;

	SystemScreenLockClickListener (com.landicorp.andcomlib.SystemActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    this.activity.systemManager.releaseWakeLock();
	}
}
