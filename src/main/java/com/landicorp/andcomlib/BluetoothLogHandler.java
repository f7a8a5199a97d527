/*
 * Handler that takes log text from a Message bundle, writes it to the logger and appends it,
 * ending in CRLF, to BluetoothActivity's input box.
 */
package com.landicorp.andcomlib;

import android.os.Handler;
import android.os.Message;

import app.logging.Logger;

class BluetoothLogHandler extends Handler {
  final BluetoothActivity bluetoothActivity;

  BluetoothLogHandler(BluetoothActivity activity) {
    super();
    bluetoothActivity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    // If the bundle has no entry under this key, getString returns null and the box shows the
    // literal text "null".
    final String message = msg.getData().getString("vellerel_tag_AndComLib_bluetoothActivity") + "\r\n";
    // Moves the cursor to the end of the text, so the view stays at the newest line as text is
    // appended.
    bluetoothActivity.inputBox.setSelection(bluetoothActivity.inputBox.length());
    Logger.log("vellerel_tag_AndComLib_bluetoothActivity", message);
    bluetoothActivity.inputBox.append(message);
    bluetoothActivity.inputBox.invalidate();
  }
}
