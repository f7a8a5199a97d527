/*
 * Ends a cancellable request for a BluetoothPinpad. onCancel signals the waiting thread with flag
 * 0. onError copies the code and message onto the owner and then signals with flag 1.
 */
package com.valravex.imateinterface.pinpad;

import app.reader.callback.CancelCallback;

class StatusCallback implements CancelCallback {
    final BluetoothPinpad owner;

    StatusCallback(BluetoothPinpad owner) {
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
    public void onCancel() {
        BluetoothPinpad.threadController.setFlag(0);
        BluetoothPinpad.threadController.signal();
    }
}
