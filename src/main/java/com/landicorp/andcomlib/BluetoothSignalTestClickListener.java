/*
 * Writes a notice into the output box and opens the BtSignalTest activity with an explicit Intent.
 */
package com.landicorp.andcomlib;

import android.content.Intent;
import android.view.View;

import com.landicorp.bluetooth.test.BtSignalTest;

class BluetoothSignalTestClickListener implements View.OnClickListener
{
	final BluetoothActivity activity;

	BluetoothSignalTestClickListener (com.landicorp.andcomlib.BluetoothActivity activity)
	{
	    this.activity = activity;
	}

	public void onClick(View paramView)
	{
	    this.activity.inputBox.setText("设置蓝牙可被搜索到。。。");

	    Intent localIntent = new Intent();

	    // setClass names the target component directly, so no intent-filter matching is involved.
	    localIntent.setClass(this.activity, BtSignalTest.class);

	    this.activity.startActivity(localIntent);
	}
}
