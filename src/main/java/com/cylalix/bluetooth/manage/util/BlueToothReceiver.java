/*
 * Receives Bluetooth broadcasts, logs their extras and forwards events. Found devices go to the
 * handler as message 1, and a disconnect goes as message 4. The static DeviceDialog.aclConnected
 * flag is set on connect and cleared on disconnect.
 */
package com.cylalix.bluetooth.manage.util;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.bluetooth.callback.CallbackMarker;

public class BlueToothReceiver extends BroadcastReceiver implements
        CallbackMarker {

    private Handler handler;

    public BlueToothReceiver(Handler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // 打印所有附加数据
        Bundle bundle = intent.getExtras();
        // Each extra is logged with its key as the log tag and its value text as the message.
        Object[] tempKeys = bundle.keySet().toArray();
        for (int i = 0; i < tempKeys.length; i++) {
            String tempKey = tempKeys[i].toString();
            String tempValue = String.valueOf(bundle.get(tempKey));
            Log.d(tempKey, tempValue);
        }

        // 找到设备
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Message 1 carries the discovered BluetoothDevice as its object for the handler to
            // collect.
            Message msg = handler.obtainMessage(1, device);
            msg.sendToTarget();
        }
        // 连接到设备
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            // Only the flag is set here, with no message; ConnectWaitThread polls this flag to
            // detect success.
            DeviceDialog.aclConnected = true;
        }
        // 断开设备
        if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            DeviceDialog.aclConnected = false;
            // Message 4 tells the handler that the link has dropped, after the flag has been
            // cleared.
            Message msg = handler.obtainMessage(4);
            msg.sendToTarget();
        }
    }

}
