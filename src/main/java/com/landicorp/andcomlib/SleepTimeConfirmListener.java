package com.landicorp.andcomlib;

import android.content.DialogInterface;
import android.widget.EditText;

class SleepTimeConfirmListener implements DialogInterface.OnClickListener
{
	final EditText input;
	final SleepDialogClickListener dialog;

	SleepTimeConfirmListener (SleepDialogClickListener dialog, EditText input) {
	    this.dialog = dialog;
	    this.input = input;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	    String str = this.input.getText().toString();

	    // Empty input is ignored; non-numeric text makes parseInt throw NumberFormatException.
	    if (!str.equals("")) {
	        int i = Integer.parseInt(str);
	        this.dialog.activity.systemManager.setScreenOffTimeout(i);
	    }
	}
}
