/*
 * Returns false for every playback error, so the player treats the error as unhandled and then
 * calls the completion listener.
 */
package com.eldabex.basic.android.activity.video;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {
	final VideoFragment fragment;

	ErrorListener(final VideoFragment videoViewFragment) {
		fragment = videoViewFragment;
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what,
			final int extra) {
		return false;
	}
}
