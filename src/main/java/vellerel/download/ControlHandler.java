/*
 * Reacts to messages on the downloader's control thread and drives an acknowledged frame exchange:
 * data frames (68) are answered with ACK (65), and while sending, NAK (78) frames, wrong ACKs and
 * errors make the last data frame go out again. message.arg1 picks the path: 0 carries a received
 * Frame in obj, 20 reports a disconnect, and other values are error codes such as 7 (unpack
 * failure) or 14 (data timeout). The downloader state then decides the reaction, 3 being sending
 * and 4 receiving. exchangeLock is taken on entry because the fields touched are shared with other
 * threads, and results go back through downloadState and opened conditions.
 */
package vellerel.download;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * Runs on the control thread's looper, so messages are handled one at a time in queue order;
 * helper threads and timers started here are never waited on.
 */
class ControlHandler extends Handler {
    /**
     * owner is the ControlThread passed in at construction; its downloader holds all the state
     * read and changed here.
     */
    final BluetoothDownloader.ControlThread owner;

    ControlHandler(BluetoothDownloader.ControlThread controlThread) {
        this.owner = controlThread;
    }

    /**
     * exchangeLock, taken just below, is released by the individual branches rather than in a
     * finally block, so any new branch must unlock on its own way out; some branches unlock before
     * opening downloadCondition.
     */
    @Override // android.os.Handler
    public void handleMessage(Message message) {
        DeviceLog.error("vellerelDownload", "CtrlThread handleMessage result:" + message.arg1);
        this.owner.downloader.exchangeLock.lock();
        DeviceLog.error("vellerelDownload", "CtrlThread  lock 1");
        // arg1 0 means message.obj holds a received Frame.
        int i4 = message.arg1;
        if (i4 == 0) {
            Frame frame = (Frame) message.obj;
            if (frame == null) {
                DeviceLog.error("vellerelDownload", "recvCommData==null");
            }
            DeviceLog.error("vellerelDownload", "Device state:" + this.owner.downloader.getState());
            // In states 0 to 2 a received frame is dropped without reply; only sending (3) and
            // receiving (4) act on frames.
            switch (this.owner.downloader.getState()) {
                case 0:
                    this.owner.downloader.exchangeLock.unlock();
                    return;
                case 1:
                    this.owner.downloader.exchangeLock.unlock();
                    return;
                case 2:
                    this.owner.downloader.exchangeLock.unlock();
                    return;
                case 3:
                    // With sentFrames equal to 1, logged as duplex mode, a data frame arriving
                    // while still sending is taken and acknowledged at once instead of waiting for
                    // the send to finish.
                    if (this.owner.downloader.sentFrames == 1 && frame.getCommand() == 68) {
                        DeviceLog.debug("vellerelDownload", "in state_sending--MODE_DUPLEX--receive data");
                        // receivedFrameNum is set before the duplicate check so the ACK below can
                        // use it.
                        this.owner.downloader.receivedFrameNum = frame.getFrameNumber();
                        DeviceLog.debug("vellerelDownload", "recvData framNum=" + this.owner.downloader.receivedFrameNum);
                        byte[] bArr = new byte[frame.getData().size()];
                        int i3 = 0;
                        while (i3 < frame.getData().size()) {
                            bArr[i3] = frame.getData().get(i3).byteValue();
                            i3++;
                        }
                        Frame frame2 = new Frame((byte) 65, null);
                        // The ACK frame has no payload, so its number comes from the global
                        // sequence, set to the peer's frame number plus one for this single send
                        // and restored afterwards so outgoing data numbering is undisturbed;
                        // received frame 41 is answered with sequence 42.
                        int sequence = FrameUtil.getSequence();
                        FrameUtil.setSequence((short) (this.owner.downloader.receivedFrameNum + 1));
                        this.owner.downloader.sendCommData(frame2);
                        FrameUtil.setSequence((short) sequence);
                        // A repeated frame number is still acknowledged above but leaves
                        // lastReceivedFrameNum unchanged.
                        if (this.owner.downloader.receivedFrameNum == this.owner.downloader.lastReceivedFrameNum) {
                            DeviceLog.debug("vellerelDownload", "in state_sending--MODE_DUPLEX-received same fram,but we have received it last time,abandon it now");
                        } else {
                            this.owner.downloader.lastReceivedFrameNum = this.owner.downloader.receivedFrameNum;
                        }
                        this.owner.downloader.exchangeLock.unlock();
                        return;
                    }
                    // An ACK (65) is checked against the last data frame sent; a match ends the
                    // send, a mismatch triggers a resend or, after too many, failure.
                    if (frame.getCommand() == 65) {
                        DeviceLog.warn("vellerelDownload", "received ACK:FrameNum=" + frame.getFrameNumber() + ",last send data framNUM=" + (FrameUtil.getSequence() - 8));
                        // The last sent frame number is the sequence minus 8, wrapping around at 16 bits
                        int i2;
                        // A matching ACK carries the last sent number plus one. When the sequence
                        // is 0 to 7 the subtraction would go negative, so 65536 is added: sequence
                        // 3 expects ACK 65532, and sequence 7 gives 65535, whose successor wraps
                        // to 0, hence the extra test for frame number 0. Otherwise sequence 20
                        // expects 13.
                        if (FrameUtil.getSequence() >= 0 && FrameUtil.getSequence() <= 7) {
                            int wrappedFrameNum = FrameUtil.getSequence() + 65536 - 8;
                            if ((frame.getFrameNumber() != 0 || wrappedFrameNum != 65535) && frame.getFrameNumber() != wrappedFrameNum + 1) {
                                i2 = 0;
                            } else {
                                i2 = 1;
                            }
                        } else if (frame.getFrameNumber() != FrameUtil.getSequence() - 8 + 1) {
                            i2 = 0;
                        } else {
                            i2 = 1;
                        }
                        // A matching ACK ends the send: both retry counters clear, exchanging
                        // drops, state moves to 4 to await the peer's data, the ACK timer stops
                        // and replyCondition opens.
                        if (i2 != 0) {
                            this.owner.downloader.retryCount = 0;
                            this.owner.downloader.sequenceNo = 0;
                            this.owner.downloader.exchanging = false;
                            this.owner.downloader.setState(4);
                            // Timers are cancelled and then nulled so later null checks can tell
                            // that none is pending.
                            if (this.owner.downloader.ackTimer != null) {
                                this.owner.downloader.ackTimer.cancel();
                                this.owner.downloader.ackTimer = null;
                            }
                            DeviceLog.warn("vellerelDownload", "send open 2");
                            // replyCondition is opened only once the state is already 4, so a
                            // thread woken by it sees the receiving state.
                            this.owner.downloader.replyCondition.open();
                            this.owner.downloader.retryCount = 0;
                            // downloadCondition is opened only when waitingAck is set; otherwise
                            // DOWNLOAD_SEND_OK is just left in downloadState.
                            if (this.owner.downloader.downloadActive) {
                                this.owner.downloader.downloadState = BluetoothDownloader.DownloadState.DOWNLOAD_SEND_OK;
                                if (this.owner.downloader.waitingAck) {
                                    this.owner.downloader.downloadCondition.open();
                                    DeviceLog.debug("vellerelDownload", "mDownLoadCondition open--0");
                                }
                            }
                        } else if (this.owner.downloader.sequenceNo >= 3) {
                            // Giving up clears sequenceNo so the next send starts with a full
                            // allowance of wrong-ACK resends.
                            this.owner.downloader.sequenceNo = 0;
                            this.owner.downloader.resetAckTimeouts();
                            DeviceLog.warn("vellerelDownload", "STATE_SEND - Recv wrong ACK SendData Times too many!- stopResolve");
                            DeviceLog.warn("vellerelDownload", "send open 9");
                            this.owner.downloader.replyCondition.open();
                            if (this.owner.downloader.ackTimer != null) {
                                this.owner.downloader.ackTimer.cancel();
                                this.owner.downloader.ackTimer = null;
                            }
                            // Outside an active download no downloadState is set and no helper
                            // thread starts.
                            if (this.owner.downloader.downloadActive) {
                                this.owner.downloader.downloadState = BluetoothDownloader.DownloadState.DOWNLOAD_ERROR;
                                this.owner.downloader.downloadCondition.open();
                                DeviceLog.debug("vellerelDownload", "mDownLoadCondition open--1");
                                new Error8RetryThread(this).start();
                            }
                        } else {
                            DeviceLog.error("vellerelDownload", "received wrong ACK, resend data");
                            // Rolling the global sequence back by 8 makes pendingData go out again
                            // under the number it carried the first time; the sequence is restored
                            // right after the send.
                            int sequence2 = FrameUtil.getSequence();
                            FrameUtil.setSequence((short) (FrameUtil.getSequence() - 8));
                            DeviceLog.error("vellerelDownload", "resend data framNumber=" + FrameUtil.getSequence());
                            // The old timer is cancelled and a fresh AckTimeoutTask armed before
                            // the resend, so only one timeout is pending in this field and it
                            // covers this attempt.
                            if (this.owner.downloader.ackTimer != null) {
                                this.owner.downloader.ackTimer.cancel();
                                this.owner.downloader.ackTimer = null;
                            }
                            this.owner.downloader.ackTimer = new Timer();
                            this.owner.downloader.ackTimer.schedule(this.owner.downloader.new AckTimeoutTask(), this.owner.downloader.ackTimeout);
                            // pendingData is sent again unchanged; only the sequence around it
                            // differs.
                            this.owner.downloader.sendCommData(this.owner.downloader.pendingData);
                            FrameUtil.setSequence((short) sequence2);
                            BluetoothDownloader bluetoothDownloader = this.owner.downloader;
                            // The counter rises only after the send, so the check above sees the
                            // number of resends already made.
                            bluetoothDownloader.sequenceNo = bluetoothDownloader.sequenceNo + 1;
                        }
                    } else if (frame.getCommand() == 78) {
                        // NAKs count in retryCount, the same counter that errors in state 3 raise
                        // further down, so the two together allow three resends; giving up here
                        // also stops frameTimer, which the wrong-ACK path leaves running.
                        if (this.owner.downloader.retryCount >= 3) {
                            this.owner.downloader.retryCount = 0;
                            this.owner.downloader.resetAckTimeouts();
                            DeviceLog.warn("vellerelDownload", "STATE_SEND - Recv NAK SendData Times too many!- stopResolve");
                            DeviceLog.warn("vellerelDownload", "send open 3");
                            this.owner.downloader.replyCondition.open();
                            if (this.owner.downloader.ackTimer != null) {
                                this.owner.downloader.ackTimer.cancel();
                                this.owner.downloader.ackTimer = null;
                            }
                            if (this.owner.downloader.frameTimer != null) {
                                this.owner.downloader.frameTimer.cancel();
                                this.owner.downloader.frameTimer = null;
                            }
                            if (this.owner.downloader.downloadActive) {
                                this.owner.downloader.downloadState = BluetoothDownloader.DownloadState.DOWNLOAD_ERROR;
                                this.owner.downloader.downloadCondition.open();
                                DeviceLog.debug("vellerelDownload", "mDownLoadCondition open--2");
                                new Error8NotifyThread(this).start();
                            }
                        } else {
                            // The resend after a NAK follows the same steps as after a wrong ACK.
                            DeviceLog.error("vellerelDownload", "received NAK, resend data");
                            int sequence3 = FrameUtil.getSequence();
                            FrameUtil.setSequence((short) (FrameUtil.getSequence() - 8));
                            DeviceLog.error("vellerelDownload", "resend data framNumber=" + FrameUtil.getSequence());
                            if (this.owner.downloader.ackTimer != null) {
                                this.owner.downloader.ackTimer.cancel();
                                this.owner.downloader.ackTimer = null;
                            }
                            this.owner.downloader.ackTimer = new Timer();
                            this.owner.downloader.ackTimer.schedule(this.owner.downloader.new AckTimeoutTask(), this.owner.downloader.ackTimeout);
                            this.owner.downloader.sendCommData(this.owner.downloader.pendingData);
                            FrameUtil.setSequence((short) sequence3);
                            BluetoothDownloader bluetoothDownloader2 = this.owner.downloader;
                            // retryCount rises after the send; once it reaches 3 the next NAK or
                            // error gives up.
                            bluetoothDownloader2.retryCount = bluetoothDownloader2.retryCount + 1;
                        }
                    } else if (frame.getCommand() == 68 || frame.getCommand() == 77) {
                        DeviceLog.debug("vellerelDownload", "received data or message in sending state");
                        if (frame.getCommand() == 68 && this.owner.downloader.lastReceivedFrameNum == frame.getFrameNumber()) {
                            Frame frame3 = new Frame((byte) 65, null);
                            int sequence4 = FrameUtil.getSequence();
                            FrameUtil.setSequence((short) (this.owner.downloader.receivedFrameNum + 1));
                            this.owner.downloader.sendCommData(frame3);
                            FrameUtil.setSequence((short) sequence4);
                        }
                    } else if (frame.getCommand() == 80) {
                        DeviceLog.debug("vellerelDownload", "receive paramater fram in sending state,abandon");
                    } else {
                        DeviceLog.debug("vellerelDownload", "unknoe commond,abandon...");
                    }
                    this.owner.downloader.exchangeLock.unlock();
                    return;
                case 4:
                    if (frame == null) {
                        DeviceLog.debug("vellerelDownload", "recvCommData==null in ctrl thread");
                    }
                    if (frame.getData() == null) {
                        DeviceLog.debug("vellerelDownload", "recvCommData.getData()==null in ctrl thread");
                    }
                    DeviceLog.debug("vellerelDownload", "SUCCESS STATE_RECVING");
                    // In state 4 receivedFrameNum is overwritten for every command, including the
                    // ACK, NAK and 80 frames that are then discarded.
                    this.owner.downloader.receivedFrameNum = frame.getFrameNumber();
                    DeviceLog.debug("vellerelDownload", "SUCCESS STATE_RECVING,FrameNum= " + this.owner.downloader.receivedFrameNum);
                    // ACK, NAK and 80 frames fall through to the discard block after this if; 68
                    // delivers data, 77 ends an active download through Error9NotifyThread, and
                    // any other command through Error9RetryThread.
                    if (frame.getCommand() != 65 && frame.getCommand() != 78 && frame.getCommand() != 80) {
                        if (frame.getCommand() == 68) {
                            // Any reply in state 4 clears replyPending; only the discard block
                            // also moves the state back to 2 when doing so.
                            if (this.owner.downloader.replyPending) {
                                DeviceLog.debug("vellerelDownload", "lastStateIsConnected=true,set it false--2");
                                this.owner.downloader.replyPending = false;
                            }
                            // bArr2 only supplies the payload length used for sentBytes below.
                            byte[] bArr2 = new byte[frame.getData().size()];
                            for (int i5 = 0; i5 < frame.getData().size(); i5++) {
                                bArr2[i5] = frame.getData().get(i5).byteValue();
                                // Only during an active download is the payload copied into
                                // receiveBuffer, and bytes past its length are dropped.
                                if (this.owner.downloader.downloadActive && i5 < this.owner.downloader.receiveBuffer.length) {
                                    this.owner.downloader.receiveBuffer[i5] = frame.getData().get(i5).byteValue();
                                }
                            }
                            // The ACK is sent before the duplicate check, so a repeated frame is
                            // acknowledged again just like a new one.
                            Frame frame4 = new Frame((byte) 65, null);
                            int sequence5 = FrameUtil.getSequence();
                            FrameUtil.setSequence((short) (this.owner.downloader.receivedFrameNum + 1));
                            this.owner.downloader.sendCommData(frame4);
                            FrameUtil.setSequence((short) sequence5);
                            // For a duplicate the timeouts are reset and the lock released, but no
                            // data is handed on and frameTimer keeps running.
                            if (this.owner.downloader.receivedFrameNum == this.owner.downloader.lastReceivedFrameNum) {
                                DeviceLog.debug("vellerelDownload", "received same fram,but we have received it last time,abandon it now");
                                this.owner.downloader.resetAckTimeouts();
                                this.owner.downloader.exchangeLock.unlock();
                                return;
                            }
                            // Only a new frame number is recorded as lastReceivedFrameNum and
                            // stops frameTimer.
                            this.owner.downloader.lastReceivedFrameNum = this.owner.downloader.receivedFrameNum;
                            this.owner.downloader.resetAckTimeouts();
                            if (this.owner.downloader.frameTimer != null) {
                                this.owner.downloader.frameTimer.cancel();
                                this.owner.downloader.frameTimer = null;
                            }
                            // From here on downloadActive, sentBytes and downloadState are handled
                            // without exchangeLock held.
                            this.owner.downloader.exchangeLock.unlock();
                            DeviceLog.debug("vellerelDownload", "downloadFlag=" + this.owner.downloader.downloadActive + ",commMode=" + this.owner.downloader.sentFrames);
                            if (this.owner.downloader.downloadActive) {
                                // sentBytes is the count placed in receiveBuffer: a 300-byte
                                // payload with a 256-byte buffer gives 256, a 100-byte payload
                                // gives 100.
                                this.owner.downloader.sentBytes = Math.min(bArr2.length, this.owner.downloader.receiveBuffer.length);
                                this.owner.downloader.downloadState = BluetoothDownloader.DownloadState.DOWNLOAD_RECEIVE;
                                // downloadCondition opens with DOWNLOAD_RECEIVE already stored, so
                                // the woken thread finds the result in place.
                                this.owner.downloader.downloadCondition.open();
                                DeviceLog.debug("vellerelDownload", "mDownLoadCondition open--3");
                                return;
                            }
                            return;
                        } else if (frame.getCommand() == 77) {
                            if (this.owner.downloader.replyPending) {
                                DeviceLog.debug("vellerelDownload", "lastStateIsConnected=true,set it false--3");
                                this.owner.downloader.replyPending = false;
                            }
                            byte[] bArr3 = new byte[frame.getData().size()];
                            int i = 0;
                            while (i < frame.getData().size()) {
                                bArr3[i] = frame.getData().get(i).byteValue();
                                i++;
                            }
                            // During a download both timers are cancelled before the lock is
                            // released and the error reported.
                            if (this.owner.downloader.downloadActive) {
                                if (this.owner.downloader.ackTimer != null) {
                                    this.owner.downloader.ackTimer.cancel();
                                    this.owner.downloader.ackTimer = null;
                                }
                                if (this.owner.downloader.frameTimer != null) {
                                    this.owner.downloader.frameTimer.cancel();
                                    this.owner.downloader.frameTimer = null;
                                }
                                this.owner.downloader.resetAckTimeouts();
                                this.owner.downloader.exchangeLock.unlock();
                                this.owner.downloader.downloadState = BluetoothDownloader.DownloadState.DOWNLOAD_ERROR;
                                this.owner.downloader.downloadCondition.open();
                                DeviceLog.debug("vellerelDownload", "mDownLoadCondition open--333");
                                new Error9NotifyThread(this).start();
                                return;
                            }
                            this.owner.downloader.exchangeLock.unlock();
                            return;
                        } else {
                            // Any command other than 65, 68, 77, 78 and 80 stops both timers and,
                            // during a download, fails it with DOWNLOAD_ERROR.
                            if (this.owner.downloader.replyPending) {
                                DeviceLog.debug("vellerelDownload", "lastStateIsConnected=true,set it false--4");
                                this.owner.downloader.replyPending = false;
                            }
                            if (this.owner.downloader.ackTimer != null) {
                                this.owner.downloader.ackTimer.cancel();
                                this.owner.downloader.ackTimer = null;
                            }
                            if (this.owner.downloader.frameTimer != null) {
                                this.owner.downloader.frameTimer.cancel();
                                this.owner.downloader.frameTimer = null;
                            }
                            this.owner.downloader.resetAckTimeouts();
                            this.owner.downloader.exchangeLock.unlock();
                            if (this.owner.downloader.downloadActive) {
                                this.owner.downloader.downloadState = BluetoothDownloader.DownloadState.DOWNLOAD_ERROR;
                                this.owner.downloader.downloadCondition.open();
                                DeviceLog.debug("vellerelDownload", "mDownLoadCondition open--4");
                                new Error9RetryThread(this).start();
                                return;
                            }
                            return;
                        }
                    }
                    // Reached only by ACK, NAK and 80 frames in state 4: they are ignored, but a
                    // pending reply is cleared and the state falls back to 2.
                    DeviceLog.debug("vellerelDownload", "COMMAND/NAK/PARAMATER ABANDON");
                    if (this.owner.downloader.replyPending) {
                        DeviceLog.debug("vellerelDownload", "lastStateIsConnected=true,set it false--1");
                        this.owner.downloader.replyPending = false;
                        this.owner.downloader.setState(2);
                    }
                    this.owner.downloader.exchangeLock.unlock();
                    return;
                default:
                    return;
            }
        } else if (i4 == 20) {
            DeviceLog.error("vellerelDownload", "ctrl thread--disconnect,deviceState=" + this.owner.downloader.getState());
            switch (this.owner.downloader.getState()) {
                case 0:
                    this.owner.downloader.lastError = 0;
                    this.owner.downloader.exchangeLock.unlock();
                    return;
                case 1:
                    // In state 1 ready is cleared and closeCondition opened after the lock is
                    // released; no teardown is done.
                    this.owner.downloader.ready = false;
                    this.owner.downloader.exchangeLock.unlock();
                    this.owner.downloader.closeCondition.open();
                    this.owner.downloader.lastError = 1;
                    return;
                case 2:
                    // deviceOpen false means teardown already happened, so only the lock is
                    // released and lastError stays as it was.
                    if (!this.owner.downloader.deviceOpen) {
                        DeviceLog.error("vellerelDownload", "already closed device");
                        this.owner.downloader.exchangeLock.unlock();
                    } else {
                        if (this.owner.downloader.errorThread != null) {
                            this.owner.downloader.errorThread.abort();
                            throw null;
                        }
                        // Teardown order: close the exchange thread, clear the static
                        // controlHandler and controlThread, drop queued what-0 messages and quit
                        // the unpack looper, cancel the ACK timer, then quit this handler's own
                        // looper.
                        if (this.owner.downloader.exchangeThread != null) {
                            this.owner.downloader.exchangeThread.close();
                            this.owner.downloader.exchangeThread = null;
                        }
                        // With controlHandler null, UnpackHandler no longer posts frame errors
                        // here.
                        BluetoothDownloader.controlHandler = null;
                        this.owner.downloader.controlThread = null;
                        if (this.owner.downloader.unpackHandler != null) {
                            this.owner.downloader.unpackHandler.removeMessages(0);
                            this.owner.downloader.unpackHandler.getLooper().quit();
                            this.owner.downloader.unpackHandler = null;
                            this.owner.downloader.unpackThread = null;
                        }
                        if (this.owner.downloader.ackTimer != null) {
                            this.owner.downloader.ackTimer.cancel();
                            this.owner.downloader.ackTimer = null;
                        }
                        // Quitting the looper discards any messages still queued, so this message
                        // is the last one the control thread handles.
                        getLooper().quit();
                        // In state 2 lastError is set before the unlock, in states 3 and 4 after
                        // it.
                        this.owner.downloader.lastError = 2;
                        this.owner.downloader.exchangeLock.unlock();
                    }
                    return;
                case 3:
                    if (!this.owner.downloader.deviceOpen) {
                        DeviceLog.error("vellerelDownload", "already closed device");
                        this.owner.downloader.exchangeLock.unlock();
                    } else {
                        if (this.owner.downloader.errorThread != null) {
                            this.owner.downloader.errorThread.abort();
                            throw null;
                        }
                        if (this.owner.downloader.exchangeThread != null) {
                            this.owner.downloader.exchangeThread.close();
                            this.owner.downloader.exchangeThread = null;
                        }
                        BluetoothDownloader.controlHandler = null;
                        this.owner.downloader.controlThread = null;
                        if (this.owner.downloader.unpackHandler != null) {
                            this.owner.downloader.unpackHandler.removeMessages(0);
                            this.owner.downloader.unpackHandler.getLooper().quit();
                            this.owner.downloader.unpackHandler = null;
                            this.owner.downloader.unpackThread = null;
                        }
                        if (this.owner.downloader.ackTimer != null) {
                            this.owner.downloader.ackTimer.cancel();
                            this.owner.downloader.ackTimer = null;
                        }
                        DeviceLog.debug("vellerelDownload", "send open 7");
                        // Unlike states 2 and 4, state 3 also opens replyCondition, as the other
                        // send-ending paths do.
                        this.owner.downloader.replyCondition.open();
                        getLooper().quit();
                        this.owner.downloader.exchangeLock.unlock();
                        this.owner.downloader.lastError = 3;
                    }
                    return;
                case 4:
                    if (!this.owner.downloader.deviceOpen) {
                        DeviceLog.error("vellerelDownload", "already closed device");
                        this.owner.downloader.exchangeLock.unlock();
                    } else {
                        if (this.owner.downloader.errorThread != null) {
                            this.owner.downloader.errorThread.abort();
                            throw null;
                        }
                        if (this.owner.downloader.exchangeThread != null) {
                            this.owner.downloader.exchangeThread.close();
                            this.owner.downloader.exchangeThread = null;
                        }
                        BluetoothDownloader.controlHandler = null;
                        this.owner.downloader.controlThread = null;
                        if (this.owner.downloader.unpackHandler != null) {
                            this.owner.downloader.unpackHandler.removeMessages(0);
                            this.owner.downloader.unpackHandler.getLooper().quit();
                            this.owner.downloader.unpackHandler = null;
                            this.owner.downloader.unpackThread = null;
                        }
                        if (this.owner.downloader.ackTimer != null) {
                            this.owner.downloader.ackTimer.cancel();
                            this.owner.downloader.ackTimer = null;
                        }
                        getLooper().quit();
                        this.owner.downloader.exchangeLock.unlock();
                        this.owner.downloader.lastError = 4;
                    }
                    return;
                default:
                    return;
            }
        } else {
            // Every other arg1 is treated as an error code and stored with setCode and
            // updateMessageForCode on a new ErrorMessage.
            ErrorMessage deviceError = new ErrorMessage(8, "Unknown Error, call closeResource and open device again.");
            deviceError.setCode(message.arg1);
            deviceError.updateMessageForCode(message.arg1);
            int i;
            // Code 7, posted by UnpackHandler on a FrameException, resets the unpacker to wait for
            // a new STX with empty buffers, a new Frame2 and LRC 0, and keeps the broken frame's
            // offset in i for the NAK below.
            if (message.arg1 == 7) {
                DeviceLog.error("vellerelDownload", "ctrlThead--FRAMEFORMAT ERROR,code=" + message.arg1);
                // exchangeLock is dropped while unpackLock is held and taken again afterwards, so
                // this branch never holds both locks at once.
                this.owner.downloader.exchangeLock.unlock();
                synchronized (this.owner.downloader.unpackLock) {
                    this.owner.downloader.unpackState = BluetoothDownloader.UnpackState.STX;
                    // rawDataList and frameData are cleared so bytes of the broken frame are not
                    // carried into the next one.
                    this.owner.downloader.rawDataList.clear();
                    this.owner.downloader.frameData.clear();
                    // The broken frame's offset is read before currentFrame is replaced; it serves
                    // as its frame number.
                    i = this.owner.downloader.currentFrame.getOffset();
                    DeviceLog.error("vellerelDownload", "ctrlThead--FRAMEFORMAT ERROR,frameNum =" + i);
                    this.owner.downloader.currentFrame = new Frame2();
                    this.owner.downloader.lrc = (byte) 0;
                }
                this.owner.downloader.exchangeLock.lock();
            } else {
                // i is only used by the NAK for code 7, so other codes leave it 0.
                i = 0;
            }
            DeviceLog.warn("vellerelDownload", "DeviceState=" + this.owner.downloader.getState());
            // States 0 and 1 ignore error codes.
            switch (this.owner.downloader.getState()) {
                case 0:
                    this.owner.downloader.exchangeLock.unlock();
                    return;
                case 1:
                    this.owner.downloader.exchangeLock.unlock();
                    return;
                case 2:
                    // In state 2 any code but 7 fails an active download at once; code 7 only
                    // sends a NAK, and only when lrcError is set.
                    if (message.arg1 != 7) {
                        if (this.owner.downloader.ackTimer != null) {
                            this.owner.downloader.ackTimer.cancel();
                            this.owner.downloader.ackTimer = null;
                        }
                        // The ACK timer is cancelled before the lock is released; frameTimer is
                        // left as it is.
                        this.owner.downloader.exchangeLock.unlock();
                        if (this.owner.downloader.downloadActive) {
                            this.owner.downloader.downloadState = BluetoothDownloader.DownloadState.DOWNLOAD_ERROR;
                            this.owner.downloader.downloadCondition.open();
                            DeviceLog.debug("vellerelDownload", "mDownLoadCondition open--9");
                            return;
                        }
                        return;
                    }
                    DeviceLog.debug("vellerelDownload", "STATE_CONNECTED--lrcError=" + this.owner.downloader.lrcError);
                    if (this.owner.downloader.lrcError) {
                        DeviceLog.debug("vellerelDownload", "STATE_CONNECTED--LRC ERROR,send NAK");
                        Frame frame5 = new Frame((byte) 78, null);
                        int sequence6 = FrameUtil.getSequence();
                        // The NAK goes out under the broken frame's offset plus one, the numbering
                        // ACKs use; offset 41 gives sequence 42. lrcError is then cleared.
                        FrameUtil.setSequence((short) (i + 1));
                        this.owner.downloader.sendCommData(frame5);
                        FrameUtil.setSequence((short) sequence6);
                        this.owner.downloader.lrcError = false;
                    }
                    this.owner.downloader.exchangeLock.unlock();
                    return;
                case 3:
                    // Every error code in state 3, timeout or not, counts as a failed send: below
                    // three retries pendingData is resent, otherwise the send fails with
                    // DOWNLOAD_ERROR and Error11NotifyThread.
                    if (message.arg1 == 14) {
                        DeviceLog.debug("vellerelDownload", "wait data timeout--state=STATE_SENDING");
                    }
                    // Because retryCount is shared with NAKs, one NAK and two timeouts use all
                    // three resends and the next failure gives up.
                    if (this.owner.downloader.retryCount >= 3) {
                        this.owner.downloader.resetAckTimeouts();
                        DeviceLog.debug("vellerelDownload", "STATE_SEND-reconnect--send reach max 2");
                        this.owner.downloader.replyCondition.open();
                        if (this.owner.downloader.ackTimer != null) {
                            this.owner.downloader.ackTimer.cancel();
                            this.owner.downloader.ackTimer = null;
                        }
                        if (this.owner.downloader.frameTimer != null) {
                            this.owner.downloader.frameTimer.cancel();
                            this.owner.downloader.frameTimer = null;
                        }
                        DeviceLog.error("vellerelDownload", "reconnect--send reach max 2, set STATE_DISCONNECT");
                        if (this.owner.downloader.downloadActive) {
                            this.owner.downloader.downloadState = BluetoothDownloader.DownloadState.DOWNLOAD_ERROR;
                            this.owner.downloader.downloadCondition.open();
                            DeviceLog.debug("vellerelDownload", "mDownLoadCondition open--11");
                            new Error11NotifyThread(this).start();
                        }
                    } else {
                        DeviceLog.error("vellerelDownload", "timeout, resend data");
                        // Resent the same way as after a NAK, with the sequence rolled back by 8
                        // and the ACK timer rearmed.
                        int sequence7 = FrameUtil.getSequence();
                        FrameUtil.setSequence((short) (FrameUtil.getSequence() - 8));
                        DeviceLog.error("vellerelDownload", "resend data framNumber=" + FrameUtil.getSequence());
                        if (this.owner.downloader.ackTimer != null) {
                            this.owner.downloader.ackTimer.cancel();
                            this.owner.downloader.ackTimer = null;
                        }
                        this.owner.downloader.ackTimer = new Timer();
                        this.owner.downloader.ackTimer.schedule(this.owner.downloader.new AckTimeoutTask(), this.owner.downloader.ackTimeout);
                        this.owner.downloader.sendCommData(this.owner.downloader.pendingData);
                        FrameUtil.setSequence((short) sequence7);
                        BluetoothDownloader bluetoothDownloader3 = this.owner.downloader;
                        bluetoothDownloader3.retryCount = bluetoothDownloader3.retryCount + 1;
                    }
                    this.owner.downloader.exchangeLock.unlock();
                    return;
                case 4:
                    // A frame error in state 4 is answered as in state 2, with a NAK if lrcError
                    // is set, and the state stays 4.
                    if (message.arg1 == 7) {
                        DeviceLog.debug("vellerelDownload", "STATE_RECVING--lrcError=" + this.owner.downloader.lrcError);
                        if (this.owner.downloader.lrcError) {
                            DeviceLog.debug("vellerelDownload", "STATE_RECVING--LRC ERROR,send NAK");
                            Frame frame6 = new Frame((byte) 78, null);
                            int sequence8 = FrameUtil.getSequence();
                            // Same offset-plus-one numbering as the state 2 NAK.
                            FrameUtil.setSequence((short) (i + 1));
                            this.owner.downloader.sendCommData(frame6);
                            FrameUtil.setSequence((short) sequence8);
                            this.owner.downloader.lrcError = false;
                        }
                        this.owner.downloader.exchangeLock.unlock();
                        return;
                    }
                    // Any other code in state 4 stops both timers and ends the receive: code 14 as
                    // DOWNLOAD_TIMEOUT with HandshakeTimeoutThread, the rest as DOWNLOAD_ERROR
                    // with CancelQueuedThread, each only during an active download.
                    this.owner.downloader.resetAckTimeouts();
                    if (this.owner.downloader.ackTimer != null) {
                        this.owner.downloader.ackTimer.cancel();
                        this.owner.downloader.ackTimer = null;
                    }
                    if (this.owner.downloader.frameTimer != null) {
                        this.owner.downloader.frameTimer.cancel();
                        this.owner.downloader.frameTimer = null;
                    }
                    this.owner.downloader.exchangeLock.unlock();
                    if (message.arg1 == 14) {
                        DeviceLog.debug("vellerelDownload", "wait data timeout--state=STATE_RECVING");
                        if (this.owner.downloader.downloadActive) {
                            // DOWNLOAD_TIMEOUT is used only here, for code 14 during a receive.
                            this.owner.downloader.downloadState = BluetoothDownloader.DownloadState.DOWNLOAD_TIMEOUT;
                            this.owner.downloader.downloadCondition.open();
                            DeviceLog.debug("vellerelDownload", "mDownLoadCondition open--12");
                            new HandshakeTimeoutThread(this).start();
                            return;
                        }
                        return;
                    } else if (this.owner.downloader.downloadActive) {
                        this.owner.downloader.downloadState = BluetoothDownloader.DownloadState.DOWNLOAD_ERROR;
                        this.owner.downloader.downloadCondition.open();
                        DeviceLog.debug("vellerelDownload", "mDownLoadCondition open--13");
                        new CancelQueuedThread(this).start();
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        }
    }
}
