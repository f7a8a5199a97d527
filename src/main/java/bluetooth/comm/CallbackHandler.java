/*
 * Receives messages on this handler's thread. A message with what == 1 has its byte array in obj
 * handed to onData on the callback reached through owner.outer. Other kinds are only logged, and
 * data is dropped when no callback is set.
 */
package bluetooth.comm;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CallbackHandler extends Handler {
    final UnpackThread owner;

    CallbackHandler(UnpackThread outer) {
        this.owner = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d("BluetoothCommManager_raw", "CallbackThread handleMessage msg.what=:" + msg.what);
        if (msg.what == 1) {
            byte[] value = (byte[]) msg.obj;
            Log.d("BluetoothCommManager_raw", "Callback data len=" + value.length);
            if (this.owner.outer.callback != null) {
                this.owner.outer.callback.onData(value);
            }
        }
    }
}
