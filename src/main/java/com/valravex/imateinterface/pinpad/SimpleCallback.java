/*
 * Ends an abortable request for a BluetoothPinpad. onAbort signals the waiting thread with flag 0.
 * onError stores the code and message on the owner and then signals with flag 1.
 */
package com.valravex.imateinterface.pinpad;

import app.reader.callback.AbortCallback;

class SimpleCallback implements AbortCallback {
    final BluetoothPinpad owner;

    SimpleCallback(BluetoothPinpad owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errCode, String msg) {
        this.owner.errorCode = errCode;
        this.owner.errorMessage = msg;
        BluetoothPinpad.threadController.setFlag(1);
        BluetoothPinpad.threadController.signal();
    }

    @Override
    public void onAbort() {
        BluetoothPinpad.threadController.setFlag(0);
        BluetoothPinpad.threadController.signal();
    }
}
