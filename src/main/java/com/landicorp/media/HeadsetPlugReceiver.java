/*
 * Tracks headset plug broadcasts in a private flag that is set only when a plugged-in headset with
 * a microphone is reported.
 */
package com.landicorp.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.logging.Logger;

public class HeadsetPlugReceiver extends BroadcastReceiver {

	
	private boolean hasHeadset =false;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both extras default to -1 when absent, which falls through to the final branch and
		// clears the flag.
		int hasMicrophone=intent.getIntExtra("microphone", -1);
		int state  =intent.getIntExtra("state",-1);
		//state	1 is plugged,0 is unplugged,
		//microphone	1 if headset has a microphone, 0 otherwise.
		Logger.info(TAG,"STATE:"+state + " microphone:"+hasMicrophone);
		if(state==1&&hasMicrophone==1)
		{
			Logger.info(TAG,"Plug!");
			setPlugged(true);
		}else if(state==0&&hasMicrophone==1)
		{
			Logger.info(TAG,"UnPlug!");
			setPlugged(false);
		}
		else
		{
			// Covers headsets without a microphone, missing extras and any other state value; for
			// example, state 1 with microphone 0 still clears the flag.
			Logger.info(TAG,"Not Mic!");
			setPlugged(false);
		}
	}
	private final static String TAG="acme_tag_andcomlib_HeadsetPlugReceiver";
	private void setPlugged(boolean plugged)
	{
		hasHeadset=plugged;
	}

}
