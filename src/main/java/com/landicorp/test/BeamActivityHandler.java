package com.landicorp.test;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * This {@link Handler} is used to determine when data has finished sending via Android Beam
 */
class BeamActivityHandler extends Handler{
	/**
	 * Kept so the toast can reach the application context; handleMessage reacts only to what == 1.
	 */
	final BeamActivity activity;
	BeamActivityHandler(BeamActivity act){
		super();
		activity = act;
	}
		
	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		// Value 1 matches what BeamActivity.onNdefPushComplete sends.
		if(msg.what == 1)
			Toast.makeText(activity.getApplicationContext(), "Message sent!", Toast.LENGTH_LONG).show();
	}
}
