/*
 * Button handler that cancels the alarm through systemManager.cancelAlarm and then logs a notice,
 * whatever the outcome.
 */
package com.landicorp.andcomlib;

import android.view.View;

class CancelAlarmClickListener implements View.OnClickListener
{
	final SystemActivity activity;

	CancelAlarmClickListener (com.landicorp.andcomlib.SystemActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    this.activity.systemManager.cancelAlarm();

	    this.activity.logMessage("取消闹钟");
	}
}
