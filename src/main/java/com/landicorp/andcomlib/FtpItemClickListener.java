/*
 * Turns a tap on an FTP test list row into a new FtpTestThread, passing the tapped position so
 * that thread picks which FTP action to run.
 */
package com.landicorp.andcomlib;

import android.view.View;
import android.widget.AdapterView;

class FtpItemClickListener implements AdapterView.OnItemClickListener
{
	final FtpUtilsTestActivity activity;
	FtpItemClickListener(FtpUtilsTestActivity act){
		this.activity=act;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FtpTestThread testThread=new FtpTestThread(this,position);
		testThread.start();
	}

}
