/*
 * Handler that feeds the byte arrays from messages with what equal to 2 into the manager's
 * unpackthread parser. When parsing throws FrameException, it posts a message with arg1 set to 7
 * to the static ctrlHandler. CtrlMessageHandler handles code 7 as a frame format error and resets
 * the parser.
 */
package bluetooth.comm;

import android.os.Handler;
import android.os.Message;

class UnpackDataHandler extends Handler {
    final BluetoothCommManager.UnpackDataThread owner;

    UnpackDataHandler(final BluetoothCommManager.UnpackDataThread unpackDataThread) {
        this.owner = unpackDataThread;
    }

    @Override
    public void handleMessage(Message message) {
        BtLogger.warn("BluetoothCommManager_noAck", "UnpackDataThread handleMessage data len=:" + message.arg1);
        if (message.what == 2) {
            // obj must hold a byte[], and its full length is what gets parsed, not arg1.
            final byte[] data = (byte[]) message.obj;
            BtLogger.warn("BluetoothCommManager_noAck", "data len=" + data.length);
            try {
                owner.manager.unpackthread(data, data.length);
            } catch (FrameException e) {
                BtLogger.error("BluetoothCommManager_noAck", e.toString());
                // report the frame format error to the control thread
                if (BluetoothCommManager.ctrlHandler != null) {
                    final Message ctrlThreadMessage = BluetoothCommManager.ctrlHandler.obtainMessage();
                    ctrlThreadMessage.arg1 = 7;
                    ctrlThreadMessage.obj = null;
                    ctrlThreadMessage.sendToTarget();
                }
            }
        }
    }
}
