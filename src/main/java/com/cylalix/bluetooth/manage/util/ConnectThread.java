/*
 * Runs the connection attempt for the device chosen in DeviceDialog. It posts message 6 in UI mode
 * and asks the callback to configure the device. On success it starts ConnectWaitThread to wait
 * for the link; on failure it posts message 3 with an error text. With no device chosen, it only
 * dismisses the dialog.
 */
package com.cylalix.bluetooth.manage.util;

import android.os.Message;

class ConnectThread extends Thread {

    final ConnectClickListener clickListener;

    ConnectThread(ConnectClickListener connectclicklistener) {
        super();
        clickListener = connectclicklistener;
    }

    @Override
    public void run() {

        if (clickListener.owner.selectedDevice != null) {
            // The connecting notice (message 6) is sent only in UI mode.
            if (BluetoothHelper.isUiMode()) {
                // 发送连接中消息
                Message message = clickListener.owner.handler.obtainMessage(6);
                message.sendToTarget();
            }

            // A true result only means configure succeeded; the actual link is confirmed later by
            // ConnectWaitThread.
            if (clickListener.owner.callback.configure(clickListener.owner.selectedDevice)) {
                // 启动监听线程
                ConnectWaitThread cwt = new ConnectWaitThread(this);
                cwt.start();
            } else {
                // Message 3 carries failure text as its object, the same code ConnectWaitThread
                // uses on timeout.
                Message message = clickListener.owner.handler.obtainMessage(3,
                        "蓝牙设备连接失败");
                message.sendToTarget();
            }
        } else {
            clickListener.owner.dismissDialog(DeviceDialog.dialog,false);
        }
    }
}
