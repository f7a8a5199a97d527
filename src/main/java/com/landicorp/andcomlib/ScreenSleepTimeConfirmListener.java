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

	    // Empty input is ignored; non-numeric input throws from parseInt before a thread starts.
	    if (str.equals("")) {
	        return;
	    }
	    new ScreenSleepTimeThread(this, Integer.parseInt(str)).start();
	}
}
