/*
 * Receives the device-information reply for a BluetoothPinpad and wakes the thread waiting on the
 * shared static threadController, with flag 1 for an error and 0 for success.
 */
package com.valravex.imateinterface.pinpad;

import app.reader.callback.StatusListener;
import app.emv.model.StatusInfo;

class DeviceInfoCallback implements StatusListener {
    final BluetoothPinpad owner;

    DeviceInfoCallback(BluetoothPinpad owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errCode, String msg) {
        // The error code and message are stored on the owner before the signal, so the woken
        // thread can read them.
        this.owner.errorCode = errCode;
        this.owner.errorMessage = msg;
        BluetoothPinpad.threadController.setFlag(1);
        BluetoothPinpad.threadController.signal();
    }

    @Override
    public void onStatus(StatusInfo response) {
        // The status reply is kept on the owner for the woken caller to read.
        this.owner.response = response;
        System.out.println("GetDeviceInfoSucc");
        BluetoothPinpad.threadController.setFlag(0);
        BluetoothPinpad.threadController.signal();
    }
}
