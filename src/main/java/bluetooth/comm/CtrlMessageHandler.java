/*
 * Handles the control thread's messages, where arg1 is a result code: 0 means obj holds a received
 * ResponseData, 20 means a disconnect, and any other value is an error. Each message is handled
 * while commLock is held, and the handler acts on the shared BluetoothCommManager state according
 * to getCommState(). Application callbacks are delivered by short-lived worker threads. In the
 * cancelling and shutting-down states, failed replies are counted in retryCount or pendingCount,
 * and the command is resent until the count passes 2. A frame format error (code 7) also resets
 * the frame parser under unpackLock before the state is examined.
 */
package bluetooth.comm;

import android.os.Handler;
import android.os.Message;

class CtrlMessageHandler extends Handler {
    /**
     * Control thread whose manager field holds all the shared state this handler reads and
     * changes.
     */
    final BluetoothCommManager.CtrlThread owner;

    CtrlMessageHandler(final BluetoothCommManager.CtrlThread ctrlThread) {
        this.owner = ctrlThread;
    }

    @Override
    public void handleMessage(Message message) {
        BtLogger.error("BluetoothCommManager_noAck", "CtrlThread handleMessage result:" + message.arg1);

        // The lock is released inside each branch rather than in a finally block, so any new path
        // added below must unlock it itself.
        owner.manager.commLock.lock();

        BtLogger.error("BluetoothCommManager_noAck", "CtrlThread  lock 1");
        // Only code 0 carries a frame in obj. The state then decides whether that frame is a data
        // reply, a cancel reply or a shutdown reply.
        if (message.arg1 == 0) {

            final ResponseData recvCommData = (ResponseData) message.obj;
            if (recvCommData == null) {
                BtLogger.error("BluetoothCommManager_noAck", "recvCommData==null");
            }

            BtLogger.error("BluetoothCommManager_noAck", "Device state:" + owner.manager.getCommState());
            switch (owner.manager.getCommState()) {
                case 4: // STATE_RECVING
                    if (recvCommData == null) {
                        BtLogger.warn("BluetoothCommManager_noAck", "recvCommData==null in ctrl thread");
                    }

                    if (recvCommData.getBytes() == null) {
                        BtLogger.warn("BluetoothCommManager_noAck", "recvCommData.getData()==null in ctrl thread");
                    }

                    BtLogger.warn("BluetoothCommManager_noAck", "SUCCESS STATE_RECVING");

                    // The reply's status value is kept in rxBufferSize, and the log calls it
                    // FrameNum. The type 68 branch copies it into txBufferSize.
                    owner.manager.rxBufferSize = recvCommData.getStatus();
                    BtLogger.warn("BluetoothCommManager_noAck", "SUCCESS STATE_RECVING,FrameNum= " + owner.manager.rxBufferSize);

                    // command, NAK and parameter frames are dropped here
                    if ((recvCommData.getType() == 65) || (recvCommData.getType() == 78)
                            || (recvCommData.getType() == 80)) {
                        BtLogger.warn("BluetoothCommManager_noAck", "COMMAND/NAK/PARAMATER ABANDON");

                        // Each receive branch clears lastStateIsConnected, but only this
                        // dropped-frame branch also calls notifyUIStateChange(2). It does so while
                        // commLock is still held.
                        if (owner.manager.lastStateIsConnected) {
                            BtLogger.warn("BluetoothCommManager_noAck", "lastStateIsConnected=true,set it false--1");
                            owner.manager.lastStateIsConnected = false;

                            owner.manager.notifyUIStateChange(2);

                        }
                        owner.manager.commLock.unlock();
                    } else if (recvCommData.getType() == 68) {
                        if (owner.manager.lastStateIsConnected) {
                            BtLogger.warn("BluetoothCommManager_noAck", "lastStateIsConnected=true,set it false--2");
                            owner.manager.lastStateIsConnected = false;
                        }
                        // The List-like byte collection is unboxed element by element into a fresh
                        // array. The worker thread gets this copy and not recvCommData itself.
                        final byte[] data = new byte[recvCommData.getBytes().size()];

                        for (int i = 0; i < recvCommData.getBytes().size(); i++) {
                            data[i] = recvCommData.getBytes().get(i);
                        }

                        owner.manager.txBufferSize = owner.manager.rxBufferSize; // 根据返回的帧序号，确定下次发送的包序号。

                        // A reply of this type ends the exchange: the manager returns to the
                        // connected state, and ackTimer is cancelled and cleared so a later call
                        // sees null.
                        owner.manager.setConnectedState();
                        if (owner.manager.ackTimer != null) {
                            owner.manager.ackTimer.cancel();
                            owner.manager.ackTimer = null;
                        }

                        owner.manager.commLock.unlock();

                        BtLogger.warn("BluetoothCommManager_noAck", "downloadFlag=" + owner.manager.downloading + ",commMode=" + owner.manager.communicationMode);

                        // Nothing is reported while downloading. In mode 0 the frame is reported
                        // only if exchangeRequested is set, and the flag is cleared first, so one
                        // request yields one report. In mode 1 every such frame is reported.
                        if (!owner.manager.downloading) {
                            if (owner.manager.communicationMode == 0) {
                                BtLogger.warn("BluetoothCommManager_noAck", "CtrlThead:commMode=MODE_MASTERSLAVE,isExchanging=" + owner.manager.exchangeRequested);

                                if (owner.manager.exchangeRequested) {
                                    owner.manager.exchangeRequested = false;

                                    new DataReportThread(this, data).start();
                                }
                            } else if (owner.manager.communicationMode == 1) {
                                BtLogger.warn("BluetoothCommManager_noAck", "CtrlThead:commMode=MODE_DUPLEX");
                                new DataReportWorker(this, data).start();
                            }
                        }

                    } else if (recvCommData.getType() == 77) {
                        if (owner.manager.lastStateIsConnected) {
                            BtLogger.warn("BluetoothCommManager_noAck", "lastStateIsConnected=true,set it false--3");
                            owner.manager.lastStateIsConnected = false;
                        }

                        // Unlike type 68, this branch leaves txBufferSize, the comm state and
                        // ackTimer unchanged. In mode 0 it does not clear exchangeRequested, so
                        // several type 77 frames can each start a SendBytesThreadB.
                        final byte[] data = new byte[recvCommData.getBytes().size()];

                        for (int i = 0; i < recvCommData.getBytes().size(); i++) {
                            data[i] = recvCommData.getBytes().get(i);
                        }

                        owner.manager.commLock.unlock();

                        if (!owner.manager.downloading) {
                            if (owner.manager.communicationMode == 0) {
                                if (owner.manager.exchangeRequested) {
                                    new SendBytesThreadB(this, data).start();
                                }
                            } else if (owner.manager.communicationMode == 1) {
                                new SendBytesThreadB(this, data).start();
                            }
                        }

                    } else {
                        // Any other frame type ends the exchange as an error. The state goes back
                        // to connected, the ack timer is dropped, and outside download the pending
                        // request flag is cleared before the error notifier starts.
                        if (owner.manager.lastStateIsConnected) {
                            BtLogger.warn("BluetoothCommManager_noAck", "lastStateIsConnected=true,set it false--4");
                            owner.manager.lastStateIsConnected = false;
                        }

                        if (owner.manager.ackTimer != null) {
                            owner.manager.ackTimer.cancel();
                            owner.manager.ackTimer = null;
                        }

                        owner.manager.setConnectedState();

                        owner.manager.commLock.unlock();

                        if (!owner.manager.downloading) {
                            if (owner.manager.exchangeRequested) {
                                owner.manager.exchangeRequested = false;
                            }

                            new StateExchangeErrorNotifier(this).start();
                        }
                    }
                    break;
                // In states 0 to 3 a received frame is ignored, and the only work done is
                // releasing the lock.
                case 0:
                    owner.manager.commLock.unlock();
                    break;
                case 1:
                    owner.manager.commLock.unlock();
                    break;
                case 2: // STATE_CONNECTED
                    owner.manager.commLock.unlock();
                    break;
                case 3: // STATE_SENDING
                    owner.manager.commLock.unlock();
                    break;
                case 5: // cancelling

                    // During a cancel, any reply other than type 67 counts as a failed attempt. A
                    // type 68 reply still updates the sequence counters, and in mode 1 its data is
                    // forwarded.
                    if (recvCommData.getType() != 67) {
                        BtLogger.error("BluetoothCommManager_noAck", "cancell failed!");

                        if (recvCommData.getType() == 68) {
                            final byte[] tempBytes = new byte[recvCommData.getBytes().size()];

                            for (int i = 0; i < recvCommData.getBytes().size(); i++) {
                                tempBytes[i] = recvCommData.getBytes().get(i);
                            }

                            owner.manager.rxBufferSize = recvCommData.getStatus();
                            owner.manager.txBufferSize = owner.manager.rxBufferSize;

                            BtLogger.warn("BluetoothCommManager_noAck", "downloadFlag=" + owner.manager.downloading + ",commMode=" + owner.manager.communicationMode);

                            if (!owner.manager.downloading) {
                                if (owner.manager.communicationMode == 0) {
                                    BtLogger.warn("BluetoothCommManager_noAck", "CtrlThead:commMode=MODE_MASTERSLAVE");
                                } else if (owner.manager.communicationMode == 1) {
                                    BtLogger.warn("BluetoothCommManager_noAck", "CtrlThead:commMode=MODE_DUPLEX");
                                    new SendBytesThreadC(this, tempBytes).start();
                                }
                            }
                        }

                        // The manager gives up once retryCount exceeds 2. Starting from 0, the
                        // first two failures resend the cancel command and the third returns to
                        // the connected state and reports failure.
                        owner.manager.retryCount++;
                        if (owner.manager.retryCount > 2) {
                            owner.manager.setConnectedState();
                            owner.manager.commLock.unlock();

                            if (!owner.manager.downloading) {
                                new CancelFailedNotifierB(this).start();
                            }
                            break;
                        }

                        // resend the cancel command
                        owner.manager.ackTimeout = 1000L;
                        ResponseData sendCommData = new ResponseData((byte) 67, null);

                        owner.manager.sendCommData(sendCommData);

                        owner.manager.commLock.unlock();

                    } else {
                        // A type 67 reply confirms the cancel. The manager returns to connected,
                        // and outside download a success notifier is started after the unlock.
                        BtLogger.error("BluetoothCommManager_noAck", "cancel success!");

                        owner.manager.setConnectedState();

                        owner.manager.commLock.unlock();
                        if (!owner.manager.downloading) {
                            new CancelSuccessNotifierB(this).start();
                        }
                    }
                    break;
                case 6: // shutting down

                    // A shutdown reply other than type 83 increments pendingCount. Both a
                    // confirmed shutdown and giving up after the third failure end by opening
                    // sendSignal.
                    if (recvCommData.getType() != 83) {
                        BtLogger.error("BluetoothCommManager_noAck", "shutdown failed!");
                        owner.manager.pendingCount++;
                        if (owner.manager.pendingCount > 2) {
                            owner.manager.commLock.unlock();
                            owner.manager.sendSignal.open();
                            break;
                        } else {
                            // resend the shutdown command
                            owner.manager.ackTimeout = 1000L;
                            ResponseData sendCmdData = new ResponseData((byte) 83, null);

                            owner.manager.sendCommData(sendCmdData);

                            owner.manager.commLock.unlock();
                            break;
                        }
                    } else {
                        BtLogger.error("BluetoothCommManager_noAck", "shutdown success!");

                        owner.manager.commLock.unlock();
                        owner.manager.sendSignal.open();
                    }
                    break;
                default:
                    break;
            }
        } else if (message.arg1 == 20) {// disconnect

            // On disconnect the lock is released at once, without changing state. The notifier is
            // chosen by the downloading flag, and closeResource runs after the notifier thread has
            // started and while commLock is not held.
            BtLogger.error("BluetoothCommManager_noAck", "ctrl thread--disconnect,deviceState=" + owner.manager.getCommState());

            owner.manager.commLock.unlock();

            if (owner.manager.downloading) {
                BtLogger.error("BluetoothCommManager_noAck", "ctrl thread--disconnect,is download");
                new ErrorCode11NotifierB(this).start();

            } else {
                BtLogger.error("BluetoothCommManager_noAck", "ctrl thread--disconnect,is not download");
                new ErrorReportThread(this).start();
            }

            owner.manager.closeResource();
        } else {

            // This error object is built for every non-zero, non-disconnect code, with its code
            // set from arg1. Only the receiving-state path for codes other than 7 and 14 passes it
            // on.
            final AudioError errorMessage = new AudioError(8, "Unknown Error, call closeResource and open device again.");
            errorMessage.setCode(message.arg1);
            errorMessage.setMessageForCode(message.arg1);

            if (message.arg1 == 7) {
                BtLogger.error("BluetoothCommManager_noAck", "ctrlThead--FRAMEFORMAT ERROR,code=" + message.arg1);
                // commLock is released before unpackLock is taken, so this path never holds both
                // locks at once. It is taken again before the state switch, whose cases expect it
                // held.
                owner.manager.commLock.unlock();
                synchronized (owner.manager.unpackLock) {
                    // reset the frame parser
                    owner.manager.unpackState = BluetoothCommManager.UnpackState.STX;
                    owner.manager.rawData.clear();
                    owner.manager.frameData.clear();
                    BtLogger.error("BluetoothCommManager_noAck", "ctrlThead--FRAMEFORMAT ERROR,frameNum =" + owner.manager.frame.getFrameNumber());
                    owner.manager.frame = new CommFrame();
                    owner.manager.lrc = 0x00;
                }

                owner.manager.commLock.lock();
            }

            BtLogger.warn("BluetoothCommManager_noAck", "DeviceState=" + owner.manager.getCommState());

            switch (owner.manager.getCommState()) {
                case 3: // STATE_SENDING
                    // A timeout while sending is reported only in mode 0 with a pending exchange,
                    // and only outside download. In every case the comm state stays as it is.
                    if (message.arg1 == 14) {// timeout

                        BtLogger.warn("BluetoothCommManager_noAck", "wait data timeout--state=STATE_SENDING");

                        if (!owner.manager.downloading) {
                            if ((owner.manager.communicationMode == 0) && (owner.manager.exchangeRequested)) {
                                owner.manager.exchangeRequested = false;
                                new ErrorCode11AltNotifyThread(this).start();
                            }
                        }
                        owner.manager.commLock.unlock();

                    } else {
                        owner.manager.commLock.unlock();
                    }
                    break;
                case 0:

                    owner.manager.commLock.unlock();
                    break;
                case 1:

                    owner.manager.commLock.unlock();
                    break;
                case 2: // STATE_CONNECTED
                    // In the connected state a frame error only clears lrcError. Other codes
                    // change nothing.
                    if (message.arg1 == 7) {
                        BtLogger.warn("BluetoothCommManager_noAck", "STATE_CONNECTED--lrcError=" + owner.manager.lrcError);
                        if (owner.manager.lrcError) {
                            BtLogger.warn("BluetoothCommManager_noAck", "STATE_CONNECTED--LRC ERROR,send NAK");
                            owner.manager.lrcError = false;
                        }

                        owner.manager.commLock.unlock();
                    } else {
                        owner.manager.commLock.unlock();
                    }

                    break;
                case 4: // STATE_RECVING

                    // A frame error while receiving keeps the receiving state and only clears
                    // lrcError.
                    if (message.arg1 == 7) {
                        BtLogger.warn("BluetoothCommManager_noAck", "STATE_RECVING--lrcError=" + owner.manager.lrcError);
                        if (owner.manager.lrcError) {
                            BtLogger.warn("BluetoothCommManager_noAck", "STATE_RECVING--LRC ERROR,send NAK");
                            owner.manager.lrcError = false;
                        }

                        owner.manager.commLock.unlock();
                    } else {

                        // Any other error aborts the receive: the state returns to connected, and
                        // the ack timer is dropped before the lock is released.
                        owner.manager.setConnectedState();

                        if (owner.manager.ackTimer != null) {
                            owner.manager.ackTimer.cancel();
                            owner.manager.ackTimer = null;
                        }

                        owner.manager.commLock.unlock();

                        // A timeout is reported only in mode 0 with a pending exchange. Any other
                        // code clears the pending flag and reports errorMessage, in either mode.
                        if (message.arg1 == 14) {// timeout

                            BtLogger.warn("BluetoothCommManager_noAck", "wait data timeout--state=STATE_RECVING");

                            if (!owner.manager.downloading) {

                                BtLogger.warn("BluetoothCommManager_noAck", "ctrlThead:timeout,commMode=" + owner.manager.communicationMode + ",isExchanging=" + owner.manager.exchangeRequested);

                                if (owner.manager.communicationMode == 0) {
                                    if (owner.manager.exchangeRequested) {
                                        owner.manager.exchangeRequested = false;
                                        new CloseReportWorker(this).start();
                                    }
                                }
                            }
                        } else {

                            if (!owner.manager.downloading) {
                                if (owner.manager.exchangeRequested) {
                                    owner.manager.exchangeRequested = false;
                                }
                                new ErrorCodeReportThread(this, errorMessage).start();
                            }
                        }

                    }
                    break;
                case 5: // cancelling

                    // Every error code in the cancelling state counts as a failed cancel and uses
                    // the same limit as a bad reply. Giving up here also cancels ackTimer and
                    // clears exchangeRequested.
                    BtLogger.error("BluetoothCommManager_noAck", "cancel failed!");

                    owner.manager.retryCount++;
                    if (owner.manager.retryCount > 2) {
                        owner.manager.setConnectedState();
                        if (owner.manager.ackTimer != null) {
                            owner.manager.ackTimer.cancel();
                            owner.manager.ackTimer = null;
                        }
                        owner.manager.commLock.unlock();

                        if (!owner.manager.downloading) {
                            if (owner.manager.exchangeRequested) {
                                owner.manager.exchangeRequested = false;
                            }
                            new CancelFailReportThread(this).start();
                        }

                        break;
                    }

                    // resend the cancel command
                    owner.manager.ackTimeout = 1000L;
                    ResponseData sendCommData = new ResponseData((byte) 67, null);

                    owner.manager.sendCommData(sendCommData);
                    owner.manager.commLock.unlock();

                    break;
                case 6: // shutting down

                    // Every error code while shutting down counts against pendingCount. After the
                    // third failure, ackTimer is dropped and sendSignal is opened, the same way a
                    // shutdown reply ends it.
                    BtLogger.error("BluetoothCommManager_noAck", "shutdown failed!");
                    owner.manager.pendingCount++;
                    if (owner.manager.pendingCount > 2) {

                        if (owner.manager.ackTimer != null) {
                            owner.manager.ackTimer.cancel();
                            owner.manager.ackTimer = null;
                        }

                        owner.manager.commLock.unlock();
                        owner.manager.sendSignal.open();

                        if (!owner.manager.downloading) {
                            if (owner.manager.exchangeRequested) {
                                owner.manager.exchangeRequested = false;
                            }
                        }

                        break;
                    }

                    // resend the shutdown command
                    owner.manager.ackTimeout = 1000L;
                    ResponseData sendCmdData = new ResponseData((byte) 83, null);

                    owner.manager.sendCommData(sendCmdData);
                    owner.manager.commLock.unlock();

                    break;
                default:
                    break;
            }
        }
    }
}
