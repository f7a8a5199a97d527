/*
 * Waits up to 8000 ms for DeviceDialog.aclConnected to become true, then sends one message to the
 * owner's handler: code 2 with a success text after dismissing the dialog, or code 3 with a
 * failure text on timeout.
 */
package com.cylalix.bluetooth.manage.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class ConnectWaitThread extends Thread {

    final ConnectThread connectThread;

    ConnectWaitThread(ConnectThread connectthread) {
        super();
        connectThread = connectthread;
    }

    @Override
    public void run() {
        long startTime = SystemClock.elapsedRealtime();
        Handler handler = null;
        int what = 0;
        Object obj = null;

        // 等待ACL连接，超时8秒
        while (true) {
            long endTime = SystemClock.elapsedRealtime();
            // The timeout is tested before the flag, so a connection that lands after more than
            // 8000 ms is still reported as a failure.
            if (endTime - startTime > 8000L) {
                handler = connectThread.clickListener.owner.handler;
                what = 3;
                obj = "蓝牙连接失败";
                break;
            }
            if (!DeviceDialog.aclConnected) {
                continue;
            }

            connectThread.clickListener.owner.dismissDialog(DeviceDialog.dialog, true);

            handler = connectThread.clickListener.owner.handler;
            what = 2;
            obj = "蓝牙连接成功";
            break;
        }
        // Both exits from the loop assign handler, so it is set by the time this line runs.
        Message message = handler.obtainMessage(what, obj);
        message.sendToTarget();
    }
}
