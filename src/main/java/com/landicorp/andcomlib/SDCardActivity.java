/*
 * Screen that, when created, asks SdCardPath whether the SD card is mounted and what its path is.
 * It only logs both answers; nothing is written to its views.
 */
package com.landicorp.andcomlib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import device.sdcard.SdCardPath;

public class SDCardActivity extends Activity{
	
	SdCardPath sdCardHelper;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sdcard_layout);
		
		sdCardHelper = new SdCardPath();
		
		boolean isMount = sdCardHelper.isSdCardMounted();
		Log.i("vellerel_tag_andcomlib_sdcard","SD card mount:" + isMount);
		
		String sdPath = sdCardHelper.getSdCardPath();
		Log.i("vellerel_tag_andcomlib_sdcard","sdcard path = " + sdPath);		
		
	}
}
