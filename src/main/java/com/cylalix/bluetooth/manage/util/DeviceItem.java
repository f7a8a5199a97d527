/*
 * Pairs a Bluetooth device with the name and address captured when it was added to the device
 * list.
 */
package com.cylalix.bluetooth.manage.util;

import android.bluetooth.BluetoothDevice;

/**
 * 封装蓝牙名称与蓝牙地址及蓝牙设备
 */
public class DeviceItem {
    private String name = "";
    private String address = "";
    private BluetoothDevice device = null;

    /**
     * Name and address are fixed after construction; only the device object can be replaced later,
     * through setDevice.
     */
    public DeviceItem(String name, String address, BluetoothDevice device) {
        this.name = name;
        this.address = address;
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // ArrayAdapter uses toString as the row text, so each dialog row shows the device name.
        return name;

    }
}
