package com.valravex.imateinterface.pinpad;

import app.reader.callback.AbortCallback;

class SimpleCallback implements AbortCallback {
    final BluetoothPinpad owner;

    SimpleCallback(BluetoothPinpad owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errCode, String msg) {
        // The error details are written before next(), so the resumed thread can read them.
        this.owner.errorCode = errCode;
        this.owner.errorMessage = msg;
        BluetoothPinpad.threadController.setResult(1);
        BluetoothPinpad.threadController.next();
    }

    @Override
    public void onAbort() {
        // An abort counts as success, with result 0.
        BluetoothPinpad.threadController.setResult(0);
        BluetoothPinpad.threadController.next();
    }
}
