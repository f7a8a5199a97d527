/*
 * Records each Bluetooth callback event in a public field that other code reads later. No method
 * here signals or blocks, so a reader sees only the latest value of each event.
 */
package com.valravex.imateinterface.pinpad;

import app.bluetooth.api.BluetoothCallback;

/**
 * 设备状态回调实现
 */
class DeviceStateHolder implements BluetoothCallback {
    public boolean connected;
    public boolean ready;
    public boolean[] flags;
    public String lastMessage;
    public String primaryText;
    public String secondaryText;

    public DeviceStateHolder() {
    }

    @Override
    public void onConnected(boolean connected) {
        System.out.println("onConnectedDevice:" + connected);
        this.connected = connected;
    }

    @Override
    public void onVerified(boolean ready) {
        this.ready = ready;
    }

    @Override
    public void onKeysUpdated(boolean[] flags) {
        // The array is stored as the same reference the callback passed in.
        this.flags = flags;
    }

    @Override
    public void onResult(String result) {
        this.lastMessage = result;
    }

    @Override
    public void onError(String primaryText, String secondaryText) {
        // Both texts are replaced in one call, so they come from the same error report.
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }
}
