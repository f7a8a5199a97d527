/*
 * Ends a working-key request for a BluetoothPinpad. onBusy signals the shared threadController
 * with flag 0. onError logs the code and message, copies them onto the owner, and signals with
 * flag 1 so the waiting thread can report them.
 */
package com.valravex.imateinterface.pinpad;

import android.util.Log;

import app.reader.callback.BusyCallback;

class WorkingKeyCallback implements BusyCallback {
    final BluetoothPinpad owner;

    WorkingKeyCallback(BluetoothPinpad owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errCode, String msg) {
        Log.e("devlog", "workingKey errCode:" + errCode + " msg:" + msg);
        this.owner.errorCode = errCode;
        this.owner.errorMessage = msg;
        BluetoothPinpad.threadController.setFlag(1);
        BluetoothPinpad.threadController.signal();
    }

    @Override
    public void onBusy() {
        BluetoothPinpad.threadController.setFlag(0);
        BluetoothPinpad.threadController.signal();
    }
}
