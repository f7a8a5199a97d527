/*
 * Reacts to connection-state and ACL-disconnect broadcasts for
 * BluetoothCommManager.connectedDevice and drops those about other devices. A disconnect in either
 * form posts a message with arg1 20 to BluetoothCommManager.ctrlHandler if the handler is set. If
 * closeFlag is set, an ACL disconnect also opens aclDisconnectSignal so the closing thread waiting
 * on it can finish. It works only through static fields of BluetoothCommManager.
 */
package bluetooth.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

class BtDisconnectReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "BluetoothCommManager_noAck";

    @Override
    public void onReceive(Context context, Intent intent) {
        BtLogger.error(LOG_TAG, "receive disconnect state change broadcast:"+intent.getAction());

        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            BtLogger.warn(LOG_TAG, "device is null");
            return;
        }
        BtLogger.error(LOG_TAG, "BluetoothDevice="+device);
        BtLogger.error(LOG_TAG, "btDeviceCmp="+BluetoothCommManager.connectedDevice);
        // Broadcasts are acted on only for the device last connected, matched by address through
        // equals.
        if(!BluetoothCommManager.connectedDevice.equals(device)){
            BtLogger.error(LOG_TAG, "BluetoothDevice is not equal last,exit");
            return;
        }else{
            BtLogger.warn(LOG_TAG, "BluetoothDevice equal last,coutinue...");
        }

        if (intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
            // With Integer.MIN_VALUE as the default, an intent missing the extra falls through the
            // switch and is only logged.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -2147483648);
            BtLogger.warn(LOG_TAG, "ACTION_CONNECTION_STATE_CHANGED state ="+state);
            // Only the disconnected state posts a message; the connecting, connected and
            // disconnecting states are just logged.
            switch(state) {
                case BluetoothAdapter.STATE_CONNECTED:
                    BtLogger.error(LOG_TAG, "STATE_CONNECTED");
                    break;
                case BluetoothAdapter.STATE_CONNECTING:
                    BtLogger.error(LOG_TAG, "STATE_CONNECTING");
                    break;
                case BluetoothAdapter.STATE_DISCONNECTED:
                    BtLogger.error(LOG_TAG,  "disconnect state change--STATE_DISCONNECTED");
                    // Posting is skipped while no handler exists; the message obtained from it is
                    // sent back to it.
                    if (BluetoothCommManager.ctrlHandler != null) {
                        Message msg = BluetoothCommManager.ctrlHandler.obtainMessage();
                        msg.arg1 = 20;
                        msg.obj = null;
                        msg.sendToTarget();
                    }
                    break;
                case BluetoothAdapter.STATE_DISCONNECTING:
                    BtLogger.error(LOG_TAG, "STATE_DISCONNECTING");
                    break;
            }
        }
        // Tested independently of the state-change branch, so an ACL disconnect also posts the
        // message above.
        if (intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            BtLogger.warn(LOG_TAG, "receive disconnect state change broadcast:android.bluetooth.device.action.ACL_DISCONNECTED");
            if (BluetoothCommManager.ctrlHandler != null) {
                Message msg = BluetoothCommManager.ctrlHandler.obtainMessage();
                msg.arg1 = 20;
                msg.obj = null;
                msg.sendToTarget();
            }
            // The signal is opened only during a close, so a drop at any other time leaves the
            // close wait untouched.
            if (BluetoothCommManager.closeFlag) {
                if(BluetoothCommManager.aclDisconnectSignal!=null) {
                    BtLogger.warn(LOG_TAG,"ACTION_ACL_DISCONNECTED--closeDevice,open mCloseDeviceCondition block");
                    BluetoothCommManager.aclDisconnectSignal.open();
                }
            }
        }
    }
}
