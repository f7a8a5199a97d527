/*
 * USB disk test screen. onCreate creates an OtgMonitor and a UDiskMonitor with this activity and
 * registers both receivers, then finds the start button and status box and attaches the path
 * listener. onDestroy unregisters both receivers. logMessage hands text to messageHandler as a
 * Message.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import usb.disk.OtgMonitor;
import usb.disk.UDiskMonitor;

public class UDiskActivity extends Activity {
	Button udiskTestButton;
	EditText udiskStatusView;
	OtgMonitor udiskHelper;
	UDiskMonitor udiskMonitor;

	/**
	 * Built together with the activity instance, so it exists before any monitor or listener could
	 * call logMessage.
	 */
	Handler messageHandler = new UDiskMessageHandler(UDiskActivity.this) ;
	
	private void initViews(){
		udiskTestButton = (Button)findViewById(R.id.udiskTestStart);
		udiskStatusView = (EditText)findViewById(R.id.udiskStatus);
	}
	
	private void setListeners(){
		udiskTestButton.setOnClickListener(new UDiskPathClickListener(UDiskActivity.this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.udisk_layout);

		udiskHelper = new OtgMonitor(this);
		udiskMonitor = new UDiskMonitor(this);
		// begin watching; stopped again in onDestroy
		udiskHelper.registerReceiver();
		udiskMonitor.registerReceiver();

		initViews();
		setListeners();			
	}
	
	/**
	 * Unregisters each receiver registered in onCreate, so the two registrations and
	 * unregistrations stay in matching pairs.
	 */
	protected void onDestroy() {
	    super.onDestroy();
	    udiskHelper.unregisterReceiver();
	    udiskMonitor.unregisterReceiver();
	}
	
	/**
	 * Only queues the text, under the key shown, for messageHandler; unlike
	 * SystemActivity.logMessage it writes nothing to the log itself.
	 */
	public void logMessage(String msg){
		Message message=new Message();
        Bundle b =new Bundle();
        b.putString("vellerel_tag_andcomlib_UDiskActivity", msg);
        message.setData(b);
         
        messageHandler.sendMessage(message);		
	}
}
