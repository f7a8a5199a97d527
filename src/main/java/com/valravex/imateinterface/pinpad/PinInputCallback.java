/*
 * Finishes a PIN entry request. On success the device's bytes go into threadController.result and
 * flag 0 is set. On error the code and message are logged, copied onto the owner, and flag 1 is
 * set. In both cases the waiting thread is then signalled.
 */
package com.valravex.imateinterface.pinpad;

import android.util.Log;

import app.reader.callback.DataCallback;

class PinInputCallback implements DataCallback {
    final BluetoothPinpad owner;

    PinInputCallback(BluetoothPinpad owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errCode, String msg) {
        Log.e("devlog", "pin input errCode:" + errCode + " msg:" + msg);
        this.owner.errorCode = errCode;
        this.owner.errorMessage = msg;
        BluetoothPinpad.threadController.setFlag(1);
        BluetoothPinpad.threadController.signal();
    }

    @Override
    public void onData(byte[] data) {
        BluetoothPinpad.threadController.result = data;
        BluetoothPinpad.threadController.setFlag(0);
        BluetoothPinpad.threadController.signal();
    }
}
