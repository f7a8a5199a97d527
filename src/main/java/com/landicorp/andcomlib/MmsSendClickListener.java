/*
 * Click handler that starts a new MmsSendThread for each tap, so sending happens off the UI
 * thread.
 */
package com.landicorp.andcomlib;

import android.view.View;

class MmsSendClickListener implements View.OnClickListener {
  final MmsTestActivity mmsActivity;

  MmsSendClickListener(MmsTestActivity activity) {
    mmsActivity = activity;
  }

  @Override
  public void onClick(View view) {
    MmsSendThread sendMMS = new MmsSendThread(this);
    sendMMS.start();
  }
}
