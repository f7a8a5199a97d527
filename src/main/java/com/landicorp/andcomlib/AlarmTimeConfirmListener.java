/*
 * Reads the dialog's text field when Yes is pressed and passes the parsed integer to the owning
 * SystemActivity's systemManager.setAlarm.
 */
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

	    // Empty or non-numeric input is skipped.
	    if (!str.equals(""))
	    {
	        int i;
	        try
	        {
	            // Trimming lets " 30 " parse as 30. Blank input such as "  " trims to "", which
	            // throws, so the method returns.
	            i = Integer.parseInt(str.trim());
	        }
	        catch (NumberFormatException e)
	        {
	            return;
	        }

	        // The activity is reached through the dialog listener. The value is not range-checked,
	        // so 0 or a negative number is passed on as typed.
	        this.dialog.activity.systemManager.setAlarm(i);
	    }
	}
}
