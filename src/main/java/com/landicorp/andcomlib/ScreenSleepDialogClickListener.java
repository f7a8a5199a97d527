/*
 * Button handler that opens an alert dialog with a text field for the screen sleep time. Yes
 * passes the field to ScreenSleepTimeConfirmListener, which parses it and starts a thread, and No
 * does nothing.
 */
package com.landicorp.andcomlib;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class ScreenSleepDialogClickListener implements View.OnClickListener
{
	final SystemActivity activity;

	ScreenSleepDialogClickListener (com.landicorp.andcomlib.SystemActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    EditText localEditText = new EditText(this.activity);

	    new AlertDialog.Builder(this.activity).setTitle("休眠")
	        .setMessage("设置屏幕休眠时间")
	        .setView(localEditText)
	        .setNegativeButton("No",new ScreenSleepCancelListener(this))
	        .setPositiveButton("Yes",new ScreenSleepTimeConfirmListener(this, localEditText))
	        .show();
	}
}
