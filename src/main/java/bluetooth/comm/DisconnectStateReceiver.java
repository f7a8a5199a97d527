/*
 * Watches Bluetooth disconnect broadcasts and reacts only to those about the device stored in
 * BluetoothCommManager3.currentDevice. A CONNECTION_STATE_CHANGED with state 0, or any
 * ACL_DISCONNECTED, posts a message with arg1 = 20 and no obj to BluetoothCommManager3.ctrlHandler
 * when that handler exists. An ACL_DISCONNECTED that arrives while BluetoothCommManager3.closing
 * is set also opens aclDisconnectSignal, releasing a close that waits for the link to drop. All
 * state read here is static on BluetoothCommManager3.
 */
package bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class DisconnectStateReceiver extends BroadcastReceiver {
    DisconnectStateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BtLogger.error("BluetoothCommManager_raw", "receive disconnect state change broadcast:" + intent.getAction());
        // Broadcasts without a device extra carry nothing to match against, so they end here after
        // a warning.
        BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        if (device == null) {
            BtLogger.warn("BluetoothCommManager_raw", "device is null");
            return;
        }
        BtLogger.error("BluetoothCommManager_raw", "BluetoothDevice=" + device);
        BtLogger.error("BluetoothCommManager_raw", "btDeviceCmp=" + BluetoothCommManager3.currentDevice);
        // Events for any other device stop here, so their disconnects never reach ctrlHandler.
        if (!BluetoothCommManager3.currentDevice.equals(device)) {
            BtLogger.error("BluetoothCommManager_raw", "BluetoothDevice is not equal last,exit");
            return;
        }
        BtLogger.warn("BluetoothCommManager_raw", "BluetoothDevice equal last,coutinue...");
        if (intent.getAction().equals("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED")) {
            // A missing extra yields Integer.MIN_VALUE, which matches no case below and is only
            // logged.
            int state = intent.getIntExtra("android.bluetooth.adapter.extra.CONNECTION_STATE", Integer.MIN_VALUE);
            BtLogger.warn("BluetoothCommManager_raw", "ACTION_CONNECTION_STATE_CHANGED state =" + state);
            switch (state) {
                case 0:
                    BtLogger.error("BluetoothCommManager_raw", "disconnect state change--STATE_DISCONNECTED");
                    if (BluetoothCommManager3.ctrlHandler != null) {
                        // Only state 0 posts to ctrlHandler; states 1 to 3 are logged and change
                        // nothing.
                        Message msg = BluetoothCommManager3.ctrlHandler.obtainMessage();
                        msg.arg1 = 20;
                        msg.obj = null;
                        msg.sendToTarget();
                        break;
                    }
                    break;
                case 1:
                    BtLogger.error("BluetoothCommManager_raw", "STATE_CONNECTING");
                    break;
                case 2:
                    BtLogger.error("BluetoothCommManager_raw", "STATE_CONNECTED");
                    break;
                case 3:
                    BtLogger.error("BluetoothCommManager_raw", "STATE_DISCONNECTING");
                    break;
            }
        }
        if (intent.getAction().equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
            BtLogger.warn("BluetoothCommManager_raw", "receive disconnect state change broadcast:android.bluetooth.device.action.ACL_DISCONNECTED");
            if (BluetoothCommManager3.ctrlHandler != null) {
                Message msg2 = BluetoothCommManager3.ctrlHandler.obtainMessage();
                msg2.arg1 = 20;
                msg2.obj = null;
                msg2.sendToTarget();
            }
            // The signal is opened only while a close is in progress; outside a close, the message
            // posted above is the only effect.
            if (BluetoothCommManager3.closing && BluetoothCommManager3.aclDisconnectSignal != null) {
                BtLogger.warn("BluetoothCommManager_raw", "ACTION_ACL_DISCONNECTED--closeDevice,open mCloseDeviceCondition block");
                BluetoothCommManager3.aclDisconnectSignal.open();
            }
        }
    }
}
