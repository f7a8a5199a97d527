/*
 * Reads the dialog's text field when Yes is pressed and starts a ScreenSleepTimeThread with the
 * parsed integer.
 */
package com.landicorp.andcomlib;

import android.content.DialogInterface;
import android.widget.EditText;

class ScreenSleepTimeConfirmListener implements DialogInterface.OnClickListener
{
	final EditText input;
	final ScreenSleepDialogClickListener dialog;

	ScreenSleepTimeConfirmListener (ScreenSleepDialogClickListener dialog, EditText input)
	{
	    this.dialog = dialog;
	    this.input = input;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
	    String str = this.input.getText().toString();

	    // Empty or non-numeric input is ignored and no thread is started.
	    if (str.equals("")) {
	        return;
	    }
	    int value;
	    try {
	        // The text is not trimmed, so " 30" throws and the method returns, while "30" parses
	        // to 30.
	        value = Integer.parseInt(str);
	    } catch (NumberFormatException e) {
	        return;
	    }
	    // The listener and the value go to the new thread, so "15000" starts a thread with 15000,
	    // and the work runs off the UI thread.
	    new ScreenSleepTimeThread(this, value).start();
	}
}
