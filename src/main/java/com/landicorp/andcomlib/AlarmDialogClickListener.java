/*
 * Button handler that opens an alert dialog with a text field for the alarm time. Yes passes that
 * same field to AlarmTimeConfirmListener, which reads and applies it, and No does nothing.
 */
package com.landicorp.andcomlib;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class AlarmDialogClickListener implements View.OnClickListener
{
	final SystemActivity activity;

	AlarmDialogClickListener (com.landicorp.andcomlib.SystemActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    // A new field is made on each click, so every dialog starts empty.
	    EditText localEditText = new EditText(this.activity);

	    new AlertDialog.Builder(this.activity).setTitle("闹钟")
	        .setMessage("设置闹钟点亮屏幕时间")
	        .setView(localEditText)
	        .setNegativeButton("No",new AlarmCancelListener(this))
	        .setPositiveButton("Yes",new AlarmTimeConfirmListener(this, localEditText)).show();
	}
}
