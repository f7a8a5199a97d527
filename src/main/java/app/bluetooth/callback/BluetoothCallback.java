/*
 * Declares the connection-state events a Bluetooth link reports: connected with its device,
 * connecting, failed, communication layer opened or closed, reset, and device disconnected.
 */
package app.bluetooth.callback;

import android.bluetooth.BluetoothDevice;

public interface BluetoothCallback extends CallbackMarker {
    /**
     * 连接成功
     *
     * @param arg 连接成功的设备
     */
    void onConnected(BluetoothDevice arg);

    /**
     * 连接中
     */
    void onConnecting();

    /**
     * 连接失败
     */
    void onConnectFailed();

    /**
     * 断开通信层
     */
    void onClosed();

    /**
     * 创建通信层
     */
    void onOpened();

    /**
     * 复位
     */
    void onReset();

    /**
     * 设备断开
     */
    void onDisconnected();
}
