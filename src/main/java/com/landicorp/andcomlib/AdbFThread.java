/*
 * Runs launchTestApp on the listener's LocalAdbTest in its own thread, keeping idle false while it
 * runs.
 */
package com.landicorp.andcomlib;

class AdbFThread extends Thread {
  final LocalAdbItemClickListener listener;

  AdbFThread(LocalAdbItemClickListener listener_) {
    super();
    listener = listener_;
  }

  public void run() {
    super.run();
    listener.adbTest.idle = false;
    listener.adbTest.launchTestApp();
    listener.adbTest.idle = true;
  }
}
