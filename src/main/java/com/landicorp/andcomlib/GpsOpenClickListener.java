/*
 * Enables GPS through the activity's GpsTracker only when it is currently off, then always shows
 * the open label.
 */
package com.landicorp.andcomlib;

import android.view.View;

class GpsOpenClickListener implements View.OnClickListener{
	final GpsTestActivity activity;
	GpsOpenClickListener(GpsTestActivity act){
		this.activity=act;
	}
	@Override
	public void onClick(View arg0) {
		if(!activity.gpsHelper.isGpsEnabled()){
			activity.gpsHelper.ensureGpsEnabled(true);
		}
		activity.statusText.setText("打开GPS");
	}
}
