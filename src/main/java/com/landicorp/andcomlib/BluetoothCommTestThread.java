/*
 * Thread started for each click that calls the activity's runReconnectTest, so that work runs off
 * the UI thread.
 */
package com.landicorp.andcomlib;

class BluetoothCommTestThread extends Thread {
  final BluetoothCommClickListener listener;

  BluetoothCommTestThread(BluetoothCommClickListener listener_) {
    super();
    listener = listener_;
  }

  public void run() {
    super.run();
    listener.bluetoothActivity.runReconnectTest();
  }
}
