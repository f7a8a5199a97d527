/*
 * Calls uploadResult on a LocalAdbTest from a new thread and leaves its idle flag untouched.
 */
package com.landicorp.andcomlib;

class AdbPThread extends Thread {
  final LocalAdbTest adbTest;

  AdbPThread(LocalAdbTest adbTest_) {
    super();
    adbTest = adbTest_;
  }

  public void run() {
    super.run();
    adbTest.uploadResult();
  }
}
