/*
 * Radio group listener for SettingsActivity that makes the container visible when the first radio
 * is checked; checking the second radio changes nothing, so this listener never hides it.
 */
package com.eldabex.etc.android.activity.common;

import android.view.View;
import android.widget.RadioGroup;

class SettingsCheckedListener implements RadioGroup.OnCheckedChangeListener {
	
	final SettingsActivity activity;
	
	SettingsCheckedListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == activity.firstRadio.getId()) {
			activity.containerLayout.setVisibility(View.VISIBLE);
		} else if (checkedId == activity.secondRadio.getId()) {
		}
	}
}
