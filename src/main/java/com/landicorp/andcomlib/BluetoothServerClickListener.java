/*
 * Click handler that starts a BluetoothServerStartThread, so setting up the server listener does
 * not block the UI thread.
 */
package com.landicorp.andcomlib;

import android.view.View;

class BluetoothServerClickListener implements View.OnClickListener {
  final BluetoothActivity bluetoothActivity;

  BluetoothServerClickListener(BluetoothActivity activity) {
    bluetoothActivity = activity;
  }

  @Override
  public void onClick(View view) {
    (new BluetoothServerStartThread(this)).start();
  }
}
