/*
 * Negative-button handler for the screen-sleep dialog; onClick is empty, so pressing No changes
 * nothing.
 */
package com.landicorp.andcomlib;

import android.content.DialogInterface;

class ScreenSleepCancelListener implements DialogInterface.OnClickListener
{
	final ScreenSleepDialogClickListener dialog;

	ScreenSleepCancelListener (ScreenSleepDialogClickListener dialog)
	{
	    this.dialog = dialog;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
