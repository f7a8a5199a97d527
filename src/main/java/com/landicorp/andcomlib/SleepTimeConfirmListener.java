/*
 * Reads the dialog's text field when Yes is pressed and passes the parsed integer to
 * systemManager.setScreenOffTimeout on the owning SystemActivity.
 */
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

	    // Empty input is ignored; non-numeric or out-of-range text is ignored as well.
	    if (!str.equals("")) {
	        int i;
	        try {
	            // The text is not trimmed, so " 60000" throws and the method returns. "60000" is
	            // passed on as 60000, and 0 or a negative number is not rejected here.
	            i = Integer.parseInt(str);
	        } catch (NumberFormatException e) {
	            return;
	        }
	        this.dialog.activity.systemManager.setScreenOffTimeout(i);
	    }
	}
}
