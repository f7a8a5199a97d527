/*
 * Handler that reads the text stored under its bundle key and puts it into MmsTestActivity's
 * statusText. Each message replaces the earlier one, so only the latest is shown.
 */
package com.landicorp.andcomlib;

import android.os.Handler;
import android.os.Message;

class MmsLogHandler extends Handler {
  final MmsTestActivity mmsActivity;

  MmsLogHandler(MmsTestActivity activity) {
    super();
    mmsActivity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    final String message = msg.getData().getString("vellerel_tag_gpsTestActivity") + "\r\n";
    mmsActivity.statusText.setText(message);
    mmsActivity.statusText.invalidate();
  }
}
