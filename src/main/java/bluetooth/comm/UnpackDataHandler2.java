/*
 * Handles messages whose what is 2 by passing the byte array in obj to the outer unpackFrames.
 * This runs on the thread whose looper backs the handler; other message kinds are ignored.
 */
package bluetooth.comm;

import android.os.Handler;
import android.os.Message;

class UnpackDataHandler2 extends Handler {
    final BluetoothCommManager2.UnpackThread holder;

    UnpackDataHandler2(final BluetoothCommManager2.UnpackThread holder) {
        this.holder = holder;
    }

    public void handleMessage(final Message message) {
        BtLogger.warn("BluetoothCommManager", "UnpackDataThread handleMessage data len=:" + message.arg1);
        switch (message.what) {
            case 2: {
                final byte[] array = (byte[]) message.obj;
                BtLogger.warn("BluetoothCommManager", "data len=" + array.length);
                try {
                    // Passes the array's own length, not arg1, which is only logged.
                    this.holder.outer.unpackFrames(array, array.length);
                } catch (FrameException frex) {
                    BtLogger.error("BluetoothCommManager", frex.toString());

                    // A frame error is logged and reported as a message with arg1 set to 7 and no
                    // object on the manager's static handler; if that handler is null, the report
                    // is skipped.
                    if (BluetoothCommManager2.handler != null) {
                        Message msg = BluetoothCommManager2.handler.obtainMessage();
                        msg.arg1 = 7;
                        msg.obj = null;
                        msg.sendToTarget();
                    }
                }
                break;
            }
            default:
                break;
        }
    }
}
