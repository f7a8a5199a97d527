/*
 * Maps taps on rows of the local adb test list to worker threads, each of which calls one
 * LocalAdbTest operation. Every tap starts a fresh thread, so a second tap runs alongside any
 * earlier one.
 */
package com.landicorp.andcomlib;

import android.view.View;
import android.widget.AdapterView;

class LocalAdbItemClickListener implements AdapterView.OnItemClickListener {
  final LocalAdbTest adbTest;

  LocalAdbItemClickListener(LocalAdbTest adbTest_) {
    super();
    adbTest = adbTest_;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Rows 0 to 3 start the flow, download, install and uninstall threads, row 4 uploadFile, row 5
    // launchTestApp and row 6 pm install. Any other position does nothing.
    switch (position) {
      case 0:
        (new LocalAdbFlowThread(this)).start();
        break;
      case 1:
        (new LocalAdbDownloadThread(this)).start();
        break;
      case 2:
        (new LocalAdbInstallThread(this)).start();
        break;
      case 3:
        (new LocalAdbUninstallThread(this)).start();
        break;
      case 4:
        (new AdbHThread(this)).start();
        break;
      case 5:
        (new AdbFThread(this)).start();
        break;
      case 6:
        (new PmInstallThread(this)).start();
        break;
      default:
    }
  }
}
