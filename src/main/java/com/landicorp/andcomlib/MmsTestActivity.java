/*
 * MMS test screen: onCreate inflates the mms_sender layout, creates the MmsSender, then finds the
 * views and attaches listeners. The two buttons are found by the ids open_gps_bt and start_gps_bt;
 * the first gets an SmsSendClickListener and the second an MmsSendClickListener.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import mms.sender.MmsSender;

public class MmsTestActivity extends Activity{
	TextView statusText;
	Button sendButton,resendButton;
	
	
	MmsSender mmsSender;
	/**
	 * Log handler created with this activity while it is constructed, before onCreate runs.
	 */
	Handler handler=new MmsLogHandler(this);

	private void initViews(){
		statusText=(TextView)findViewById(R.id.mms_send_log_textview);
		sendButton=(Button)findViewById(R.id.open_gps_bt);
		resendButton=(Button)findViewById(R.id.start_gps_bt);
	}
	
	private void bindListeners(){
		sendButton.setOnClickListener(new SmsSendClickListener(this));
		resendButton.setOnClickListener(new MmsSendClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mms_sender);
		mmsSender=new MmsSender(this);
		initViews();
		bindListeners();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
