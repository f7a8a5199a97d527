/*
 * Click handler that logs a marker and sends a fixed short SMS to a fixed number through
 * mmsSender. It runs on the UI thread, unlike the MMS send, which has its own thread.
 */
package com.landicorp.andcomlib;

import android.util.Log;
import android.view.View;

class SmsSendClickListener implements View.OnClickListener {
  final MmsTestActivity mmsActivity;

  SmsSendClickListener(MmsTestActivity activity) {
    mmsActivity = activity;
  }

  @Override
  public void onClick(View view) {
    Log.i("vellerel_tag_gpsTestActivity", "sendSMS");
    mmsActivity.mmsSender.sendSms("10086", "hello");
  }
}
