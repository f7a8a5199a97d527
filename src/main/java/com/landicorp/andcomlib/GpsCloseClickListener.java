/*
 * Turns GPS off only when it is on, clearing running first so the poll thread's loop ends, then
 * always shows the close label.
 */
package com.landicorp.andcomlib;

import android.view.View;

class GpsCloseClickListener implements View.OnClickListener{
	final GpsTestActivity activity;
	GpsCloseClickListener(GpsTestActivity act){
		this.activity=act;
	}
	@Override
	public void onClick(View arg0) {
		if(activity.gpsHelper.isGpsEnabled()){
			activity.running=false;
			activity.gpsHelper.ensureGpsEnabled(false);
		}
		activity.statusText.setText("关闭GPS");
	}
}
