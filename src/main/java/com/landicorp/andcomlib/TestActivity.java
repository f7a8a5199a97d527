/*
 * Screen that sets the test layout, creates an SdCardPath and a TcpClient, and attaches a
 * TestEmptyClickListener built with this activity to runButton.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import app.network.TcpClient;
import device.sdcard.SdCardPath;

public class TestActivity extends Activity{
	/**
	 * Starts at 0 for each new activity instance.
	 */
	int caseIndex = 0;
	Button runButton; 
	SdCardPath sdCardHelper;
	TcpClient bluetoothTest;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.test_layout);

		sdCardHelper = new SdCardPath();
		bluetoothTest = new TcpClient();
		
		runButton = (Button) findViewById(R.id.runButton);
		runButton.setOnClickListener(new TestEmptyClickListener(this));
	}
}
