/*
 * Button handler that calls systemManager.disableKeyguard and then logs a notice, without checking
 * any result.
 */
package com.landicorp.andcomlib;

import android.view.View;

class ScreenUnlockClickListener implements View.OnClickListener
{
	final SystemActivity activity;

	ScreenUnlockClickListener (com.landicorp.andcomlib.SystemActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    this.activity.systemManager.disableKeyguard();

	    this.activity.logMessage("取消锁屏");
	}
}
