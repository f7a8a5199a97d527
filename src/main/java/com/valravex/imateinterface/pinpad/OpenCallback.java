/*
 * Reports the outcome of opening the pinpad. onStart signals failure with flag 1, while onStop
 * marks the owner as linked and then signals success with flag 0.
 */
package com.valravex.imateinterface.pinpad;

import app.reader.callback.LifecycleListener;

class OpenCallback implements LifecycleListener {
    final BluetoothPinpad owner;

    OpenCallback(BluetoothPinpad owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        System.out.println("open fail");
        BluetoothPinpad.threadController.setFlag(1);
        BluetoothPinpad.threadController.signal();
    }

    @Override
    public void onStop() {
        System.out.println("open success");
        // linked is set before the signal, so it is already true when the waiting thread wakes.
        owner.linked = true;
        BluetoothPinpad.threadController.setFlag(0);
        BluetoothPinpad.threadController.signal();
    }
}
