/*
 * Double-tap listener for ShowImageActivity that zooms its image by cycling the activity's scale
 * through 1, 2, 4, 8 and back to 1.
 */
package com.eldabex.etc.android.activity.common;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ShowImageDoubleTapListener implements GestureDetector.OnDoubleTapListener {
	 
	final ShowImageActivity activity;

	ShowImageDoubleTapListener(ShowImageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent arg0) {
		Log.v("daming", "onSingleTapConfirmed");
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		Log.v("daming", "onDoubleTapEvent");
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		// Exact double comparisons hold because the scale only ever takes these powers of two; the
		// new scale reaches the screen on the view's next periodic redraw.
		if (activity.scale == 1.0) {
			activity.scale *= 2;
			activity.imageView.setScale(activity.scale);
		} else if (activity.scale == 2) {
			activity.scale *= 2;
			activity.imageView.setScale(activity.scale);
		} else if (activity.scale == 4) {
			activity.scale *= 2;
			activity.imageView.setScale(activity.scale);
		} else if (activity.scale == 8) {
			activity.scale = 1;
			activity.imageView.setScale(activity.scale);
		}
		Log.v("daming", "onDoubleTap");
		// Returning true marks the double tap as handled.
		return true;
	}
}
