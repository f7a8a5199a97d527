/*
 * Click handler that copies the typed MAC text into the activity's address field and resets the
 * log box. It then starts the reconnect test on a new thread.
 */
package com.landicorp.andcomlib;

import android.view.View;

class BluetoothCommClickListener implements View.OnClickListener {
  final BluetoothActivity bluetoothActivity;

  BluetoothCommClickListener(BluetoothActivity activity) {
    bluetoothActivity = activity;
  }

  @Override
  public void onClick(View view) {
    bluetoothActivity.address = bluetoothActivity.inputMac.getText().toString();

    bluetoothActivity.inputBox.setText("蓝牙通讯测试...\r\n");
    (new BluetoothCommTestThread(this)).start();
  }
}
