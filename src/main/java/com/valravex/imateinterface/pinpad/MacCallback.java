/*
 * Completes a MAC request for a BluetoothPinpad by setting the shared threadController flag and
 * signalling the waiting thread: 1 on error, 0 when data arrives. Neither path stores an error
 * code or message.
 */
package com.valravex.imateinterface.pinpad;

import app.reader.callback.RecvCallback;

class MacCallback implements RecvCallback {
    final BluetoothPinpad owner;

    MacCallback(BluetoothPinpad owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errCode, String msg) {
        BluetoothPinpad.threadController.setFlag(1);
        BluetoothPinpad.threadController.signal();
        System.out.println("calculateMac err");
    }

    @Override
    public void onRecv(byte[] data) {
        BluetoothPinpad.threadController.setFlag(0);
        BluetoothPinpad.threadController.signal();
        System.out.println("calculateMac ok");
    }
}
