package com.landicorp.andcomlib;

import android.view.View;

/**
 * Starts GPS and a new GpsPollThread only when GPS is enabled, setting running before the thread
 * starts so its loop is entered; otherwise reports that GPS is not open.
 */
class GpsStartClickListener implements View.OnClickListener{
	final GpsTestActivity activity;
	GpsStartClickListener(GpsTestActivity act){
		this.activity=act;
	}
	@Override
	public void onClick(View arg0) {
		if(activity.gpsHelper.isGpsEnabled()){
			activity.gpsHelper.startGps();
			activity.running=true;
			activity.new GpsPollThread().start();
		}else{
			activity.statusText.setText("GPS未打开");
		}
	}
}
