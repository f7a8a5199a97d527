/*
 * Runs on the unpack thread's looper and passes each byte array arriving with what 2 to the
 * downloader's unpackBluetoothFrame; other message kinds are ignored. A FrameException becomes a
 * message with arg1 7 for the static controlHandler, which resets the unpacker and may send a NAK,
 * and is skipped once that handler has been cleared on disconnect.
 */
package vellerel.download;

import android.os.Handler;
import android.os.Message;

import bluetooth.comm.FrameException;

class UnpackHandler extends Handler {
    final BluetoothDownloader.UnpackDataThread owner;

    UnpackHandler(BluetoothDownloader.UnpackDataThread unpackDataThread) {
        this.owner = unpackDataThread;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        DeviceLog.debug("vellerelDownload", "UnpackDataThread handleMessage data len=:" + message.arg1);
        if (message.what == 2) {
            byte[] bArr = (byte[]) message.obj;
            DeviceLog.debug("vellerelDownload", "data len=" + bArr.length);
            try {
                this.owner.downloader.unpackBluetoothFrame(bArr, bArr.length);
            } catch (FrameException e) {
                DeviceLog.error("vellerelDownload", e.toString());
                if (BluetoothDownloader.controlHandler != null) {
                    Message obtainMessage = BluetoothDownloader.controlHandler.obtainMessage();
                    obtainMessage.arg1 = 7;
                    obtainMessage.obj = null;
                    obtainMessage.sendToTarget();
                }
            }
        }
    }
}
