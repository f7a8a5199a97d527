/*
 * Click handler that tells MediaActivity's videoView to stop playback.
 */
package com.landicorp.andcomlib;

import android.view.View;

class MediaStopClickListener implements View.OnClickListener {
  final MediaActivity mediaActivity;

  MediaStopClickListener(MediaActivity activity) {
    mediaActivity = activity;
  }

  @Override
  public void onClick(View view) {
    mediaActivity.videoView.stopVideo();
  }
}
