/*
 * Thread that logs a start message and then, when the activity has no test task yet, creates one,
 * marks it not stopped and starts listening.
 */
package com.landicorp.andcomlib;

class BluetoothServerStartThread extends Thread {
  final BluetoothServerClickListener listener;

  BluetoothServerStartThread(BluetoothServerClickListener listener_) {
    super();
    listener = listener_;
  }

  public void run() {
    super.run();
    listener.bluetoothActivity.logMessage("开启蓝牙服务端");
    // An existing task is kept, so a second click only logs the message and does not call listen
    // again.
    if (listener.bluetoothActivity.testTask == null) {
      // BluetoothTestTask is an inner class of BluetoothActivity, so it is created through the
      // activity instance.
      listener.bluetoothActivity.testTask = listener.bluetoothActivity.new BluetoothTestTask(listener.bluetoothActivity);
      listener.bluetoothActivity.testTask.setStopped(false);
      listener.bluetoothActivity.testTask.listen();

    }
  }
}
