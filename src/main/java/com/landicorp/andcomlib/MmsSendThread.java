/*
 * Sends one MMS through the activity's mmsSender with a fixed number, a fixed file URI and a short
 * text. It then logs the returned result.
 */
package com.landicorp.andcomlib;

import android.util.Log;

class MmsSendThread extends Thread {
  final MmsSendClickListener listener;

  MmsSendThread(MmsSendClickListener listener_) {
    super();
    listener = listener_;
  }

  public void run() {
    super.run();
    String uri = "file://mnt/sdcard//readCharacteristicNotification.jpg";
    Log.i("vellerel_tag_gpsTestActivity", "sendMMS:" + listener.mmsActivity.mmsSender.sendMms("15500000000", uri, "彩信测试"));
  }
}
