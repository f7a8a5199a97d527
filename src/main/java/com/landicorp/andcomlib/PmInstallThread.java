/*
 * Installs the APK at the activity's apkPath by running "pm install -r" through
 * LocalAdbTest.execShell, then logs the shell output in braces.
 */
package com.landicorp.andcomlib;

import app.logging.Logger;

class PmInstallThread extends Thread {
  final LocalAdbItemClickListener listener;

  PmInstallThread(LocalAdbItemClickListener listener_) {
    super();
    listener = listener_;
  }

  public void run() {
    super.run();
    // The -r option lets pm replace an already installed package. The path is appended as is, so a
    // path with spaces would be split into several arguments.
    String cmd = "pm install -r " + listener.adbTest.apkPath;
    String result = LocalAdbTest.execShell(cmd);
    Logger.log("vellerel_tag_andcomlib_BluetoothTransTest", "{{{{{{[" + result + "]}}}}}}");
  }
}
