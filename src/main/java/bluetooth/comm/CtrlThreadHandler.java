/*
 * Handles result messages from the control thread, choosing an action by msg.arg1 and the
 * manager's work state. Every message first takes owner.outer.lock. An arg1 of 0 delivers received
 * data in state 4, 20 handles a disconnect, and any other value is treated as an error code.
 * Callbacks fire from newly started Notify threads rather than from the handler itself. When a
 * receive ends in state 4, the exchange state is reset and the exchange timer is cancelled.
 */
package bluetooth.comm;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CtrlThreadHandler extends Handler {

    /**
     * The control thread whose outer manager owns the lock, work state, timer, data handler and
     * callbacks that this handler reads and changes.
     */
    final CtrlThread owner;

    CtrlThreadHandler(CtrlThread ctrlThread) {
        owner = ctrlThread;
    }

    @Override
    public void handleMessage(Message msg) {
        BtLogger.error("BluetoothCommManager_raw", "CtrlThread handleMessage result:" + msg.arg1);

            // Taken for every message, and each state case below releases it itself, so any new
            // case or branch must unlock on every path.
            owner.outer.lock.lock();
            BtLogger.error("BluetoothCommManager_raw", "CtrlThread  lock 1");
            // arg1 0 means data arrived and msg.obj carries the payload; only state 4 uses it, and
            // the other states just drop it.
            if (msg.arg1 == 0) {
                byte[] recvCommData = (byte[]) msg.obj;
                if (recvCommData == null)
                    BtLogger.error("BluetoothCommManager_raw", "recvCommData==null");
                BtLogger.error("BluetoothCommManager_raw", "Device state:" + owner.outer.getWorkState());
                switch (owner.outer.getWorkState()) {
                    case 0:
                        owner.outer.lock.unlock();
                        break;
                    case 1:
                        owner.outer.lock.unlock();
                        break;
                    case 2:
                        owner.outer.lock.unlock();
                        break;
                    case 3:// 发送数据
                        owner.outer.lock.unlock();
                        break;
                    case 4:// 读取数据
                        if (recvCommData == null) {
                            BtLogger.warn("BluetoothCommManager_raw", "recvCommData==null in ctrl thread");
                            owner.outer.lock.unlock();
                            break;
                        }
                        Log.d("BluetoothCommManager_raw", "SUCCESS STATE_RECVING");
                        // A null payload has already released the lock and left above, so
                        // recvCommData is set here.
                        byte[] msgRealRep = new byte[recvCommData.length];
                        // Copies the payload so the data handler gets its own array; for example,
                        // a 5-byte payload yields a new 5-byte array with the same bytes.
                        for (int i = 0; i < recvCommData.length; i++) {

                            msgRealRep[i] = recvCommData[i];

                        }

                        // State and timer are cleared before the data is handed on; the field is
                        // nulled so a later message does not cancel the same timer again.
                        owner.outer.resetExchangeState();
                        if (owner.outer.exchangeTimer != null) {
                            owner.outer.exchangeTimer.cancel();
                            owner.outer.exchangeTimer = null;
                        }
                        if (owner.outer.dataHandler != null) {
                            // Sent as what 1, arg1 the length and arg2 -1; for example, 5 bytes
                            // become obtainMessage(1, 5, -1, copy).
                            owner.outer.dataHandler.obtainMessage(1, recvCommData.length, -1,
                                    msgRealRep).sendToTarget();
                        }
                        owner.outer.lock.unlock();
                        break;
                    case 5:
                        owner.outer.lock.unlock();
                        break;
                    case 6:// 终止操作
                        owner.outer.lock.unlock();
                        break;
                }
            } else if (msg.arg1 == 20) {// 连接断开
                Log.e("BluetoothCommManager_raw", "ctrl thread--disconnect");
                // Released first, so the notifier thread and closeResource4 do not run under the
                // lock taken above.
                owner.outer.lock.unlock();
                // A disconnect during a download goes to ErrorCode11ChannelNotifyThread; otherwise
                // NotifyDisconnectedThread reports code 20 with a fixed message.
                if (owner.outer.downloading) {
                    BtLogger.error("BluetoothCommManager_raw", "ctrl thread--disconnect,is download");
                    new ErrorCode11ChannelNotifyThread(this).start();
                } else {
                    BtLogger.error("BluetoothCommManager_raw", "ctrl thread--disconnect,is not download");
                    new NotifyDisconnectedThread(this).start();
                }
                owner.outer.closeResource4();
            } else {
                // Built for every error code, but only the state 4 non-timeout path delivers it;
                // its code is then set to msg.arg1.
                CommException errorInfo = new CommException(
                        8,
                        "Unknown Error, call closeResource and open device again.");
                errorInfo.setCode(msg.arg1);
                errorInfo.setMessageForCode(msg.arg1);
                Log.w("BluetoothCommManager_raw",
                        "DeviceState=" + owner.outer.getWorkState());
                switch (owner.outer.getWorkState()) {
                    case 0:
                        owner.outer.lock.unlock();
                        break;
                    case 1:
                        owner.outer.lock.unlock();
                        break;
                    case 2:
                        owner.outer.lock.unlock();
                        break;
                    case 3:// 发送数据
                        // On a timeout (arg1 14) while sending with openMode 0, the flag is
                        // cleared under the lock before notifying, so repeated timeouts notify
                        // once until the flag is set again.
                        if (msg.arg1 == 14) {// 等待数据超时
                            Log.d("BluetoothCommManager_raw",
                                    "wait data timeout--state=STATE_SENDING");
                            if (owner.outer.openMode == 0 && owner.outer.connectedFlag) {
                                owner.outer.connectedFlag = false;
                                new NotifyVoidCallbackThreadA(this).start();
                            }

                        }
                        owner.outer.lock.unlock();
                        break;
                    case 4:// 读取数据
                        // Any error ends a receive: state and timer are cleared before the lock is
                        // released and before any notifier starts.
                        owner.outer.resetExchangeState();
                        if (owner.outer.exchangeTimer != null) {
                            owner.outer.exchangeTimer.cancel();
                            owner.outer.exchangeTimer = null;
                        }
                        owner.outer.lock.unlock();
                        if (msg.arg1 == 14) {// 接收数据超时
                            Log.d("BluetoothCommManager_raw",
                                    "wait data timeout--state=STATE_RECVING");
                            Log.d("BluetoothCommManager_raw", "ctrlThead:timeout,commMode="
                                    + owner.outer.openMode + ",isExchanging="
                                    + owner.outer.connectedFlag);
                            if (owner.outer.openMode == 0 && owner.outer.connectedFlag) {
                                owner.outer.connectedFlag = false;// 结束数据交换
                                new NotifyVoidCallbackThreadB(this).start();
                            }
                        } else {
                            // Non-timeout errors clear the flag whatever openMode is, and always
                            // report code and message through NotifyErrorInfoThreadB.
                            if (owner.outer.connectedFlag) {
                                owner.outer.connectedFlag = false;
                            }
                            new NotifyErrorInfoThreadB(this, errorInfo).start();
                        }
                        break;
                    case 5:
                        Log.e("BluetoothCommManager_raw", "cancel failed!");
                        owner.outer.lock.unlock();
                        break;
                    case 6:// 终止操作
                        Log.e("BluetoothCommManager_raw", "shutdown failed!");
                        owner.outer.lock.unlock();
                        break;
                }
            }
    }
}
