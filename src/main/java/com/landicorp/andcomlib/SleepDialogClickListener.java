/*
 * Button handler that opens an alert dialog with a text field for the sleep time. Yes passes the
 * field to SleepTimeConfirmListener, which parses it and sets the screen-off timeout, and No does
 * nothing.
 */
package com.landicorp.andcomlib;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class SleepDialogClickListener implements View.OnClickListener
{
	final SystemActivity activity;

	SleepDialogClickListener (com.landicorp.andcomlib.SystemActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    EditText localEditText = new EditText(this.activity);

	    new AlertDialog.Builder(this.activity).setTitle("休眠")
	        .setMessage("设置进入休眠时间")
	        .setView(localEditText)
	        .setNegativeButton("No",new SleepCancelListener(this))
	        .setPositiveButton("Yes",new SleepTimeConfirmListener(this, localEditText))
	        .show();
	}
}
