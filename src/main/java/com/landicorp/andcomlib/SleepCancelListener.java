/*
 * Negative-button handler for the sleep dialog; onClick is empty, so pressing No changes nothing.
 */
package com.landicorp.andcomlib;

import android.content.DialogInterface;

class SleepCancelListener implements DialogInterface.OnClickListener
{
	final SleepDialogClickListener dialog;

	SleepCancelListener (SleepDialogClickListener dialog)
	{
	    this.dialog = dialog;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
