/*
 * Reads systemManager.getScreenOffTimeout and logs it with a millisecond suffix, so 30000 logs a
 * line starting "30000 ms".
 */
package com.landicorp.andcomlib;

import android.view.View;

class SleepNowClickListener implements View.OnClickListener
{
	final SystemActivity activity;

	SleepNowClickListener (com.landicorp.andcomlib.SystemActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    int i = this.activity.systemManager.getScreenOffTimeout();

	    this.activity.logMessage(i + " ms后进休眠");
	}
}
