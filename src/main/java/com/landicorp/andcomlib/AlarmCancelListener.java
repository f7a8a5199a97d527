/*
 * Negative-button handler for the alarm dialog; onClick is empty, so pressing No changes nothing.
 */
package com.landicorp.andcomlib;

import android.content.DialogInterface;

class AlarmCancelListener implements DialogInterface.OnClickListener
{
	final AlarmDialogClickListener dialog;

	AlarmCancelListener (AlarmDialogClickListener dialog)
	{
	    this.dialog = dialog;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
