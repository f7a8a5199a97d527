/*
 * Runs uploadFile on the listener's LocalAdbTest in its own thread, keeping idle false while it
 * runs.
 */
package com.landicorp.andcomlib;

class AdbHThread extends Thread {
  final LocalAdbItemClickListener listener;

  AdbHThread(LocalAdbItemClickListener listener_) {
    super();
    listener = listener_;
  }

  public void run() {
    super.run();
    listener.adbTest.idle = false;
    listener.adbTest.uploadFile();
    listener.adbTest.idle = true;
  }
}
