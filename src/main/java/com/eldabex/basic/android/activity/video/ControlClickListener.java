/*
 * Forwards taps on the video cover or control area to the fragment's togglePlay, switching between
 * play and pause.
 */
package com.eldabex.basic.android.activity.video;

import android.view.View;

class ControlClickListener implements View.OnClickListener {
    final VideoFragment fragment;

    ControlClickListener(final VideoFragment videoViewFragment) {
        fragment = videoViewFragment;
    }

	@Override public void onClick(final View v) {
		fragment.togglePlay();
	}
}
