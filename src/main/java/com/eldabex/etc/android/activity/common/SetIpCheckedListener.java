/*
 * Toggle listener for SetIpActivity's debug button that sets MyApplication.debugMode to the new
 * state and persists it under isdebug, the key SetIpActivity.initData reads to restore the toggle.
 */
package com.eldabex.etc.android.activity.common;

import android.widget.CompoundButton;

import com.eldabex.basic.util.SpUtils;
import com.eldabex.etc.application.MyApplication;

class SetIpCheckedListener implements CompoundButton.OnCheckedChangeListener {
	
    final SetIpActivity activity;
	
	SetIpCheckedListener(SetIpActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		if(arg1){
			MyApplication.debugMode = true;
			SpUtils.getInstance(activity.context).putBoolean("isdebug", true);
		}else{
			MyApplication.debugMode = false;
			SpUtils.getInstance(activity.context).putBoolean("isdebug", false);
		}
	}
	
}
