/*
 * Click handler that asks MediaActivity's videoView to start the fixed video file under
 * /mnt/sdcard, passing false as the second argument.
 */
package com.landicorp.andcomlib;

import android.view.View;

class MediaPlayClickListener implements View.OnClickListener {
  final MediaActivity mediaActivity;

  MediaPlayClickListener(MediaActivity activity) {
    mediaActivity = activity;
  }

  @Override
  public void onClick(View view) {
    String path = "/mnt/sdcard/int_test_video.avi";
    mediaActivity.videoView.startVideo(path, false);
  }
}
