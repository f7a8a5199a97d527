package com.landicorp.andcomlib;

import android.content.DialogInterface;
import android.widget.EditText;

class AlarmTimeConfirmListener implements DialogInterface.OnClickListener
{
	final EditText input;
	final AlarmDialogClickListener dialog;

	AlarmTimeConfirmListener (AlarmDialogClickListener dialog, EditText input)
	{
	    this.dialog = dialog;
	    this.input = input;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
	    String str = this.input.getText().toString();

	    // Empty input is skipped; non-numeric input throws from parseInt.
	    if (!str.equals(""))
	    {
	        int i = Integer.parseInt(str);

	        this.dialog.activity.systemManager.setAlarm(i);
	    }
	}
}
