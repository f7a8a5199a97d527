/*
 * When GPS is enabled, clears running so GpsPollThread leaves its loop, then stops GPS; otherwise
 * reports that GPS is not open.
 */
package com.landicorp.andcomlib;

import android.view.View;

class GpsStopClickListener implements View.OnClickListener{
	final GpsTestActivity activity;
	GpsStopClickListener(GpsTestActivity act){
		this.activity=act;
	}
	@Override
	public void onClick(View arg0) {
		if(activity.gpsHelper.isGpsEnabled()){
			activity.running=false;
			activity.gpsHelper.stopGps();
		}else{
			activity.statusText.setText("GPS未打开");
		}
	}
}
