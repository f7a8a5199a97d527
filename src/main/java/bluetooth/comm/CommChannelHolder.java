/*
 * Handles the link protocol for a Bluetooth channel: each message carries a decoded frame, a
 * disconnect or an error code in arg1, and the handler acts on it according to the shared connect
 * state held on manager.comm. Incoming data is acknowledged and handed to short-lived notifier
 * threads. Our own sends are matched against ACK and NAK replies, resent on failure or timeout,
 * and recovered by reconnecting. Cancel and shutdown requests are retried. The state, counters and
 * timers on comm are changed under comm.lock, with dataLock and frameLock used for teardown,
 * reconnect and parser resets. The global FrameUtil counter is saved and restored around every
 * out-of-sequence send.
 */
package bluetooth.comm;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

/**
 * Processes messages one at a time on its looper and also takes comm.lock, so the fields it
 * changes are not changed at the same moment by other threads that take that lock.
 */
class CommChannelHolder extends Handler
{
  /**
   * Gives access to the shared comm object whose state, counters, timers and conditions the
   * branches below read and change; the handler itself keeps no other state.
   */
  final BluetoothCommManager2.LooperThread manager;

  /**
   * The implicit super() is Handler's no-argument constructor, which binds this handler to the
   * looper of the thread that builds it; getLooper().quit() in the disconnect branch stops that
   * same looper.
   */
  CommChannelHolder(BluetoothCommManager2.LooperThread looperThread)
  {
    this.manager = looperThread;
  }

  /**
   * Takes comm.lock on entry and leaves releasing it to the branch that runs. Several branches
   * release it before starting notifier threads, opening conditions or reconnecting, so that work
   * runs without the lock held.
   */
  @Override
  public void handleMessage(Message message)
  {
    BtLogger.error("BluetoothCommManager", "CtrlThread handleMessage result:" + message.arg1);
    this.manager.comm.lock.lock();
    BtLogger.error("BluetoothCommManager", "CtrlThread  lock 1");
    // arg1 selects the kind of event: 0 is a decoded frame in message.obj, 20 is a dropped
    // connection (as the log in that branch says), and any other value is an error code handled in
    // the last branch.
    int arg1 = message.arg1;
    if (arg1 == 0)
    {
      // The frame's type byte decides the action, getStatus carries its frame number, and getBytes
      // holds the payload as a list of boxed bytes.
      ResponseData recvCommData = (ResponseData)message.obj;
      if (recvCommData == null) {
        BtLogger.error("BluetoothCommManager", "recvCommData==null");
      }
      BtLogger.error("BluetoothCommManager", "Device state:" + this.manager.comm.getConnectState());
      // Frames that arrive in states 0 to 2 are dropped. In states 3 to 6, each path releases the
      // lock itself before the case ends.
      switch (this.manager.comm.getConnectState())
      {
      case 0:
        this.manager.comm.lock.unlock();
        break;
      case 1:
        this.manager.comm.lock.unlock();
        break;
      case 2:
        this.manager.comm.lock.unlock();
        break;
      case 3:
        // While our own send waits for its ACK in duplex mode (communicationMode 1), the peer may
        // still send data frames (type 68). They are acknowledged and delivered here, and the case
        // ends at the break without reaching the ACK logic.
        if ((this.manager.comm.communicationMode == 1) && (recvCommData.getType() == 68))
        {
          BtLogger.warn("BluetoothCommManager", "in state_sending--MODE_DUPLEX--receive data");
          // readTimeout holds the received frame's number, not a time. It feeds both the ACK
          // number and the duplicate check below.
          this.manager.comm.readTimeout = recvCommData.getStatus();
          BtLogger.warn("BluetoothCommManager", "recvData framNum=" + this.manager.comm.readTimeout);
          // Unboxes the payload list into a plain array so the delivery thread gets its own bytes
          // after the lock is released.
          byte[] data = new byte[recvCommData.getBytes().size()];
          for (int k = 0; k < recvCommData.getBytes().size(); k++) {
            data[k] = ((Byte)recvCommData.getBytes().get(k)).byteValue();
          }
          // acknowledge with the received frame number + 1
          ResponseData ack = new ResponseData((byte)65, null);
          // The outgoing counter is shared with our own sends. It is saved, set to the received
          // number + 1 for the ACK, and then restored so our own sequence continues from where it
          // was. Example: peer frame 41 is answered with an ACK numbered 42.
          int frameNumber = FrameUtil.getFrameNumber();
          FrameUtil.setFrameNumber((short)(1 + this.manager.comm.readTimeout));
          BluetoothCommManager2.sendFrame(this.manager.comm, ack);
          FrameUtil.setFrameNumber((short)frameNumber);
          // receiveBufferLimit keeps the number of the last accepted frame. A repeat of that
          // number is still acknowledged above, so a peer that missed the first ACK stops
          // resending, but its payload is not delivered twice.
          if (this.manager.comm.readTimeout == this.manager.comm.receiveBufferLimit)
          {
            BtLogger.warn("BluetoothCommManager", "in state_sending--MODE_DUPLEX-received same fram,but we have received it last time,abandon it now");
          }
          else
          {
            this.manager.comm.receiveBufferLimit = this.manager.comm.readTimeout;
            new ReceivedBytesNotifier(this, data).start();
          }
          this.manager.comm.lock.unlock();
          break;
        }
        // The code treats the counter minus 8 as the number of the frame it last sent (see the
        // log), and a matching ACK must carry that number + 1.
        if (recvCommData.getType() == 65)
        {
          BtLogger.warn("BluetoothCommManager", "received ACK:FrameNum=" + recvCommData.getStatus() + ",last send data framNUM=" + (FrameUtil.getFrameNumber() - 8));
          boolean ackMatched;
          // Counter values 0 to 7 would make the subtraction negative, so 65536 is added to bring
          // the last frame number back into 16-bit range. Example: counter 3 gives 3 + 65536 - 8 =
          // 65531, and an ACK of 65532 matches. With counter 7 the last frame is 65535 and its ACK
          // wraps to 0, which is the case tested first.
          if ((FrameUtil.getFrameNumber() >= 0) && (FrameUtil.getFrameNumber() <= 7))
          {
            // the frame number has wrapped around 65536
            int lastFrameNumber = FrameUtil.getFrameNumber() + 65536 - 8;
            ackMatched = ((recvCommData.getStatus() == 0) && (lastFrameNumber == 65535)) || (recvCommData.getStatus() == lastFrameNumber + 1);
          }
          else
          {
            // Example without wrap: counter 108 means the last sent frame was 100, so only an ACK
            // with status 101 matches.
            ackMatched = recvCommData.getStatus() == FrameUtil.getFrameNumber() - 8 + 1;
          }
          // A matched ACK ends the send. The retry counters, attempts and ackPending are cleared,
          // the ACK timer is cancelled, and the state moves to 4 (the receiving state), where the
          // peer's reply is expected. sendCondition is opened to release the thread waiting on
          // this send.
          if (ackMatched)
          {
            this.manager.comm.retryCount2 = 0;
            this.manager.comm.errorCount2 = 0;
            this.manager.comm.exchanging = false;
            BluetoothCommManager2.setConnectState(this.manager.comm, 4);
            BtLogger.warn("BluetoothCommManager", "time of from send to received ack =" + (System.currentTimeMillis() - this.manager.comm.lastActivityTime));
            if (this.manager.comm.ackTimer != null)
            {
              this.manager.comm.ackTimer.cancel();
              this.manager.comm.ackTimer = null;
            }
            BtLogger.warn("BluetoothCommManager", "send open 2");
            this.manager.comm.sendCondition.open();
            this.manager.comm.ackPending = false;
            this.manager.comm.retryCount2 = 0;
            this.manager.comm.attempts = 0;
            // During a download the waiting thread is marked DOWNLOAD_SEND_OK, but
            // downloadCondition is opened only when waitingAck2 is set. Outside a download,
            // DisconnectedCallbackThread is started instead.
            if (this.manager.comm.downloading)
            {
              this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_SEND_OK;
              if (this.manager.comm.waitingAck2)
              {
                this.manager.comm.downloadCondition.open();
                BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--0");
              }
            }
            else
            {
              new DisconnectedCallbackThread(this).start();
            }
          }
          else if (this.manager.comm.errorCount2 >= 3)
          {
            this.manager.comm.errorCount2 = 0;
            this.manager.comm.resetAfterDisconnect();
            BtLogger.warn("BluetoothCommManager", "STATE_SEND - Recv wrong ACK SendData Times too many!- stopResolve");
            BtLogger.warn("BluetoothCommManager", "send open 9");
            this.manager.comm.sendCondition.open();
            if (this.manager.comm.ackTimer != null)
            {
              this.manager.comm.ackTimer.cancel();
              this.manager.comm.ackTimer = null;
            }
            // The downloader is woken with DOWNLOAD_ERROR before the notifier thread starts, so it
            // does not stay blocked on downloadCondition.
            if (this.manager.comm.downloading)
            {
              this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
              this.manager.comm.downloadCondition.open();
              BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--1");
              new NotifyCodeMinus8ThreadA(this).start();
            }
            else
            {
              // Clearing exchangeStarted stops the later timeout and data paths, which check this
              // flag, from reporting the same exchange again.
              if (this.manager.comm.exchangeStarted) {
                this.manager.comm.exchangeStarted = false;
              }
              new NotifyStateUnknownThreadA(this).start();
            }
          }
          else
          {
            // Resend path. The counter is moved back by 8 so the repeated sendFrame is numbered
            // from the last sent frame, a fresh ACK timer is armed so a lost reply still ends in a
            // timeout, and the saved counter is restored afterwards.
            BtLogger.error("BluetoothCommManager", "received wrong ACK, resend data");
            int frameNumber = FrameUtil.getFrameNumber();
            FrameUtil.setFrameNumber((short)(frameNumber - 8));
            BtLogger.error("BluetoothCommManager", "resend data framNumber=" + FrameUtil.getFrameNumber());
            if (this.manager.comm.ackTimer != null)
            {
              this.manager.comm.ackTimer.cancel();
              this.manager.comm.ackTimer = null;
            }
            // The old timer is cancelled before a new one is created, so only one AckTimeoutTask
            // from this path is pending for the send.
            this.manager.comm.ackTimer = new Timer();
            this.manager.comm.ackTimer.schedule(this.manager.comm.new AckTimeoutTask(), this.manager.comm.ackTimeout);
            BluetoothCommManager2.sendFrame(this.manager.comm, this.manager.comm.sendFrame);
            FrameUtil.setFrameNumber((short)frameNumber);
            this.manager.comm.errorCount2 = (1 + this.manager.comm.errorCount2);
          }
        }
        else if (recvCommData.getType() == 78)
        {
          if (this.manager.comm.retryCount2 >= 3)
          {
            this.manager.comm.retryCount2 = 0;
            this.manager.comm.resetAfterDisconnect();
            BtLogger.warn("BluetoothCommManager", "STATE_SEND - Recv NAK SendData Times too many!- stopResolve");
            BtLogger.warn("BluetoothCommManager", "send open 3");
            this.manager.comm.sendCondition.open();
            if (this.manager.comm.ackTimer != null)
            {
              this.manager.comm.ackTimer.cancel();
              this.manager.comm.ackTimer = null;
            }
            // Unlike the wrong-ACK path, giving up after NAKs also cancels dataTimer.
            if (this.manager.comm.dataTimer != null)
            {
              this.manager.comm.dataTimer.cancel();
              this.manager.comm.dataTimer = null;
            }
            if (this.manager.comm.downloading)
            {
              this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
              this.manager.comm.downloadCondition.open();
              BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--2");
              new NotifyCodeMinus8ThreadB(this).start();
            }
            else
            {
              if (this.manager.comm.exchangeStarted) {
                this.manager.comm.exchangeStarted = false;
              }
              new NotifyStateUnknownThreadB(this).start();
            }
          }
          else
          {
            BtLogger.error("BluetoothCommManager", "received NAK, resend data");
            int frameNumber = FrameUtil.getFrameNumber();
            FrameUtil.setFrameNumber((short)(frameNumber - 8));
            BtLogger.error("BluetoothCommManager", "resend data framNumber=" + FrameUtil.getFrameNumber());
            if (this.manager.comm.ackTimer != null)
            {
              this.manager.comm.ackTimer.cancel();
              this.manager.comm.ackTimer = null;
            }
            this.manager.comm.ackTimer = new Timer();
            this.manager.comm.ackTimer.schedule(this.manager.comm.new AckTimeoutTask(), this.manager.comm.ackTimeout);
            BluetoothCommManager2.sendFrame(this.manager.comm, this.manager.comm.sendFrame);
            FrameUtil.setFrameNumber((short)frameNumber);
            // The counter is raised only after the resend; the next NAK or timeout compares the
            // new value against 3.
            this.manager.comm.retryCount2 = (1 + this.manager.comm.retryCount2);
          }
        }
        else if ((recvCommData.getType() == 68) || (recvCommData.getType() == 77))
        {
          BtLogger.warn("BluetoothCommManager", "received data or message in sending state");
          if ((recvCommData.getType() == 68) && (this.manager.comm.receiveBufferLimit == recvCommData.getStatus()))
          {
            ResponseData ack = new ResponseData((byte)65, null);
            int frameNumber = FrameUtil.getFrameNumber();
            FrameUtil.setFrameNumber((short)(1 + this.manager.comm.readTimeout));
            BluetoothCommManager2.sendFrame(this.manager.comm, ack);
            FrameUtil.setFrameNumber((short)frameNumber);
          }
        }
        else if (recvCommData.getType() == 80)
        {
          BtLogger.warn("BluetoothCommManager", "receive paramater fram in sending state,abandon");
        }
        else
        {
          BtLogger.warn("BluetoothCommManager", "unknoe commond,abandon...");
        }
        this.manager.comm.lock.unlock();
        break;
      // State 4 is entered after our send is acknowledged (see the matched-ACK path), so the
      // peer's reply is handled here.
      case 4:
        if (recvCommData == null) {
          BtLogger.warn("BluetoothCommManager", "recvCommData==null in ctrl thread");
        }
        if (recvCommData.getBytes() == null) {
          BtLogger.warn("BluetoothCommManager", "recvCommData.getData()==null in ctrl thread");
        }
        BtLogger.warn("BluetoothCommManager", "SUCCESS STATE_RECVING");
        // The frame number is stored before the type is checked, so even a dropped ACK, NAK or
        // parameter frame overwrites readTimeout.
        this.manager.comm.readTimeout = recvCommData.getStatus();
        BtLogger.warn("BluetoothCommManager", "SUCCESS STATE_RECVING,FrameNum= " + this.manager.comm.readTimeout);
        // ACK, NAK and parameter frames are ignored in this state. If ackReceived is set, it is
        // cleared and the state drops back to 2.
        if ((recvCommData.getType() == 65) || (recvCommData.getType() == 78) || (recvCommData.getType() == 80))
        {
          BtLogger.warn("BluetoothCommManager", "COMMAND/NAK/PARAMATER ABANDON");
          if (this.manager.comm.ackReceived)
          {
            BtLogger.warn("BluetoothCommManager", "lastStateIsConnected=true,set it false--1");
            this.manager.comm.ackReceived = false;
            BluetoothCommManager2.setConnectState(this.manager.comm, 2);
          }
          this.manager.comm.lock.unlock();
        }
        else if (recvCommData.getType() == 68)
        {
          if (this.manager.comm.ackReceived)
          {
            BtLogger.warn("BluetoothCommManager", "lastStateIsConnected=true,set it false--2");
            this.manager.comm.ackReceived = false;
          }
          // During a download each byte is also written into comm.buffer from index 0, so that
          // buffer must be at least as long as the payload. downloadDataLength later records how
          // many of its bytes are valid.
          byte[] data = new byte[recvCommData.getBytes().size()];
          int k = 0;
          while (k < recvCommData.getBytes().size())
          {
            data[k] = ((Byte)recvCommData.getBytes().get(k)).byteValue();
            if (this.manager.comm.downloading) {
              this.manager.comm.buffer[k] = ((Byte)recvCommData.getBytes().get(k)).byteValue();
            }
            k += 1;
          }
          // The ACK is sent before the duplicate check, so a repeated frame is still acknowledged
          // even though its payload is dropped. Example: last accepted 7, frame 7 arrives again,
          // ACK 8 is sent, and nothing is delivered.
          ResponseData ack = new ResponseData((byte)65, null);
          int frameNumber = FrameUtil.getFrameNumber();
          FrameUtil.setFrameNumber((short)(1 + this.manager.comm.readTimeout));
          BluetoothCommManager2.sendFrame(this.manager.comm, ack);
          FrameUtil.setFrameNumber((short)frameNumber);
          if (this.manager.comm.readTimeout == this.manager.comm.receiveBufferLimit)
          {
            BtLogger.warn("BluetoothCommManager", "received same fram,but we have received it last time,abandon it now");
            // Both outcomes call resetAfterDisconnect, so the exchange ends here whether the frame
            // was new or a repeat.
            this.manager.comm.resetAfterDisconnect();
            this.manager.comm.lock.unlock();
          }
          else
          {
            this.manager.comm.receiveBufferLimit = this.manager.comm.readTimeout;
            this.manager.comm.resetAfterDisconnect();
            if (this.manager.comm.dataTimer != null)
            {
              this.manager.comm.dataTimer.cancel();
              this.manager.comm.dataTimer = null;
            }
            // The lock is released before the data's consumers are woken or started.
            this.manager.comm.lock.unlock();
            BtLogger.warn("BluetoothCommManager", "downloadFlag=" + this.manager.comm.downloading + ",commMode=" + this.manager.comm.communicationMode);
            // The destination depends on the mode. A download gets DOWNLOAD_RECEIVE. Master-slave
            // mode (0) delivers only if an exchange was started and clears that flag first, so one
            // reply answers one exchange. Duplex mode (1) always delivers.
            if (this.manager.comm.downloading)
            {
              this.manager.comm.downloadDataLength = data.length;
              this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_RECEIVE;
              this.manager.comm.downloadCondition.open();
              BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--3");
            }
            else if (this.manager.comm.communicationMode == 0)
            {
              BtLogger.warn("BluetoothCommManager", "CtrlThead:commMode=MODE_MASTERSLAVE,isExchanging=" + this.manager.comm.exchangeStarted);
              if (this.manager.comm.exchangeStarted)
              {
                this.manager.comm.exchangeStarted = false;
                new MasterSlaveDataThread(this, data).start();
              }
            }
            else if (this.manager.comm.communicationMode == 1)
            {
              BtLogger.warn("BluetoothCommManager", "CtrlThead:commMode=MODE_DUPLEX");
              new DataDeliveryThread(this, data).start();
            }
          }
        }
        else if (recvCommData.getType() == 77)
        {
          if (this.manager.comm.ackReceived)
          {
            BtLogger.warn("BluetoothCommManager", "lastStateIsConnected=true,set it false--3");
            this.manager.comm.ackReceived = false;
          }
          byte[] data = new byte[recvCommData.getBytes().size()];
          int k = 0;
          while (k < recvCommData.getBytes().size())
          {
            data[k] = ((Byte)recvCommData.getBytes().get(k)).byteValue();
            k += 1;
          }
          if (this.manager.comm.downloading)
          {
            if (this.manager.comm.ackTimer != null)
            {
              this.manager.comm.ackTimer.cancel();
              this.manager.comm.ackTimer = null;
            }
            if (this.manager.comm.dataTimer != null)
            {
              this.manager.comm.dataTimer.cancel();
              this.manager.comm.dataTimer = null;
            }
            this.manager.comm.resetAfterDisconnect();
            this.manager.comm.lock.unlock();
            this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
            this.manager.comm.downloadCondition.open();
            BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--333");
            new NotifyCode9Thread(this).start();
          }
          else
          {
            this.manager.comm.lock.unlock();
            // Outside a download, master-slave mode passes the message on only inside a started
            // exchange and, unlike the data path, leaves exchangeStarted set. Duplex mode always
            // passes it on.
            if (this.manager.comm.communicationMode == 0)
            {
              if (this.manager.comm.exchangeStarted) {
                new WriteThread(this, data).start();
              }
            }
            else if (this.manager.comm.communicationMode == 1) {
              new WriteWorker(this, data).start();
            }
          }
        }
        else
        {
          if (this.manager.comm.ackReceived)
          {
            BtLogger.warn("BluetoothCommManager", "lastStateIsConnected=true,set it false--4");
            this.manager.comm.ackReceived = false;
          }
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          if (this.manager.comm.dataTimer != null)
          {
            this.manager.comm.dataTimer.cancel();
            this.manager.comm.dataTimer = null;
          }
          this.manager.comm.resetAfterDisconnect();
          this.manager.comm.lock.unlock();
          if (this.manager.comm.downloading)
          {
            this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
            this.manager.comm.downloadCondition.open();
            BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--4");
            new PbCodeNineNotifier(this).start();
          }
          else
          {
            if (this.manager.comm.exchangeStarted) {
              this.manager.comm.exchangeStarted = false;
            }
            new StateErrorNotifier(this).start();
          }
        }
        break;
      // State 5 waits for the reply to a cancel request. A type 67 reply confirms the cancel; any
      // other type counts as a failed attempt.
      case 5:
        if (recvCommData.getType() == 67)
        {
          BtLogger.error("BluetoothCommManager", "cancel success!");
          this.manager.comm.resetAfterDisconnect();
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          this.manager.comm.lock.unlock();
          if (this.manager.comm.downloading)
          {
            this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
            this.manager.comm.downloadCondition.open();
            BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--5");
            new CancelSuccessDownloadThread(this).start();
          }
          else
          {
            new CancelSuccessThread(this).start();
          }
          break;
        }
        BtLogger.error("BluetoothCommManager", "1--cancell failed!");
        BtLogger.error("BluetoothCommManager", "1--mCancelCount=" + this.manager.comm.retryCount);
        // retryCount grows before the check. Starting from 0, the cancel frame is resent at counts
        // 1 and 2, and the third failed reply (count 3) gives up.
        this.manager.comm.retryCount = (1 + this.manager.comm.retryCount);
        if (this.manager.comm.retryCount > 2)
        {
          this.manager.comm.resetAfterDisconnect();
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          this.manager.comm.lock.unlock();
          BtLogger.error("BluetoothCommManager", "1--Cancel repeat>2, return failed");
          if (this.manager.comm.downloading)
          {
            this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
            this.manager.comm.downloadCondition.open();
            BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--6");
            new CancelFailDownloadThread(this).start();
          }
          else
          {
            new CancelFailThread(this).start();
          }
        }
        else
        {
          BtLogger.error("BluetoothCommManager", "1--repeat send Cancel ");
          // Each resend of the cancel request arms the ACK timer with a fixed one-second timeout.
          // It also overwrites ackTimeout, which later resends of data frames use.
          this.manager.comm.ackTimeout = 1000L;
          ResponseData cancelFrame = new ResponseData((byte)67, null);
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          this.manager.comm.ackTimer = new Timer();
          this.manager.comm.ackTimer.schedule(this.manager.comm.new AckTimeoutTask(), this.manager.comm.ackTimeout);
          BluetoothCommManager2.sendFrame(this.manager.comm, cancelFrame);
          this.manager.comm.lock.unlock();
        }
        break;
      // State 6 waits for the reply to a shutdown request. ackCondition is opened once a type 83
      // reply arrives or errorCount passes 2, which releases the thread waiting on the shutdown.
      case 6:
        if (recvCommData.getType() == 83)
        {
          BtLogger.error("BluetoothCommManager", "shutdown success!");
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          this.manager.comm.lock.unlock();
          this.manager.comm.ackCondition.open();
        }
        else
        {
          BtLogger.error("BluetoothCommManager", "shutdown failed!");
          // The counting matches the cancel path: resends at errorCount 1 and 2, give up at 3.
          this.manager.comm.errorCount = (1 + this.manager.comm.errorCount);
          if (this.manager.comm.errorCount > 2)
          {
            if (this.manager.comm.ackTimer != null)
            {
              this.manager.comm.ackTimer.cancel();
              this.manager.comm.ackTimer = null;
            }
            this.manager.comm.lock.unlock();
            this.manager.comm.ackCondition.open();
          }
          else
          {
            this.manager.comm.ackTimeout = 1000L;
            ResponseData shutdownFrame = new ResponseData((byte)83, null);
            if (this.manager.comm.ackTimer != null)
            {
              this.manager.comm.ackTimer.cancel();
              this.manager.comm.ackTimer = null;
            }
            this.manager.comm.ackTimer = new Timer();
            this.manager.comm.ackTimer.schedule(this.manager.comm.new AckTimeoutTask(), this.manager.comm.ackTimeout);
            BluetoothCommManager2.sendFrame(this.manager.comm, shutdownFrame);
            this.manager.comm.lock.unlock();
          }
        }
        // This runs after every shutdown reply, whatever its outcome, so an active download is
        // always ended here with DOWNLOAD_ERROR.
        if (this.manager.comm.downloading)
        {
          this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
          this.manager.comm.downloadCondition.open();
          BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--7");
        }
        break;
      default:
        break;
      }
    }
    else if (arg1 == 20)
    {
      BtLogger.error("BluetoothCommManager", "ctrl thread--disconnect,deviceState=" + this.manager.comm.getConnectState());
      // The teardown runs under dataLock, the same monitor the timeout path takes around its
      // reconnect, so this teardown and that reconnect do not overlap.
      synchronized (this.manager.comm.dataLock)
      {
        // Each state records itself in deviceStateTemp. The mode checks after the switch use that
        // value to choose between reconnecting and reporting the loss.
        switch (this.manager.comm.getConnectState())
        {
        case 0:
          this.manager.comm.deviceStateTemp = 0;
          this.manager.comm.lock.unlock();
          break;
        case 1:
          // In state 1 a connect attempt is waiting. Clearing connectWaiting and opening
          // connectCondition releases it.
          this.manager.comm.connectWaiting = false;
          this.manager.comm.lock.unlock();
          this.manager.comm.connectCondition.open();
          this.manager.comm.deviceStateTemp = 1;
          break;
        case 2:
          // If the device was already closed, nothing is torn down and deviceStateTemp keeps its
          // earlier value.
          if (!this.manager.comm.opened)
          {
            BtLogger.error("BluetoothCommManager", "already closed device");
            this.manager.comm.lock.unlock();
            break;
          }
          // Teardown order: cancel the reader and writer threads, drop the socket and stream,
          // remove the data handler's queued what-0 messages and quit its looper, cancel the ACK
          // timer, and finally quit this handler's own looper so its pending messages are not
          // delivered.
          if (this.manager.comm.readThread != null)
          {
            this.manager.comm.readThread.cancel();
            this.manager.comm.readThread = null;
          }
          if (this.manager.comm.writeThread != null)
          {
            this.manager.comm.writeThread.cancel();
            this.manager.comm.writeThread = null;
          }
          BluetoothCommManager2.btSocket = null;
          this.manager.comm.outStream = null;
          if (this.manager.comm.dataHandler != null)
          {
            this.manager.comm.dataHandler.removeMessages(0);
            this.manager.comm.dataHandler.getLooper().quit();
            this.manager.comm.dataHandler = null;
            this.manager.comm.dataHandlerThread = null;
          }
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          getLooper().quit();
          this.manager.comm.deviceStateTemp = 2;
          this.manager.comm.lock.unlock();
          break;
        case 3:
          if (!this.manager.comm.opened)
          {
            BtLogger.error("BluetoothCommManager", "already closed device");
            this.manager.comm.lock.unlock();
            break;
          }
          if (this.manager.comm.readThread != null)
          {
            this.manager.comm.readThread.cancel();
            this.manager.comm.readThread = null;
          }
          if (this.manager.comm.writeThread != null)
          {
            this.manager.comm.writeThread.cancel();
            this.manager.comm.writeThread = null;
          }
          BluetoothCommManager2.btSocket = null;
          this.manager.comm.outStream = null;
          if (this.manager.comm.dataHandler != null)
          {
            this.manager.comm.dataHandler.removeMessages(0);
            this.manager.comm.dataHandler.getLooper().quit();
            this.manager.comm.dataHandler = null;
            this.manager.comm.dataHandlerThread = null;
          }
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          BtLogger.warn("BluetoothCommManager", "send open 7");
          // State 3 also opens sendCondition, so a sender blocked on the unacknowledged frame is
          // released before the reconnect decision below.
          this.manager.comm.sendCondition.open();
          getLooper().quit();
          this.manager.comm.lock.unlock();
          this.manager.comm.deviceStateTemp = 3;
          break;
        case 4:
          if (!this.manager.comm.opened)
          {
            BtLogger.error("BluetoothCommManager", "already closed device");
            this.manager.comm.lock.unlock();
            break;
          }
          if (this.manager.comm.readThread != null)
          {
            this.manager.comm.readThread.cancel();
            this.manager.comm.readThread = null;
          }
          if (this.manager.comm.writeThread != null)
          {
            this.manager.comm.writeThread.cancel();
            this.manager.comm.writeThread = null;
          }
          BluetoothCommManager2.btSocket = null;
          this.manager.comm.outStream = null;
          if (this.manager.comm.dataHandler != null)
          {
            this.manager.comm.dataHandler.removeMessages(0);
            this.manager.comm.dataHandler.getLooper().quit();
            this.manager.comm.dataHandler = null;
            this.manager.comm.dataHandlerThread = null;
          }
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          getLooper().quit();
          this.manager.comm.lock.unlock();
          this.manager.comm.deviceStateTemp = 4;
          break;
        case 5:
          if (!this.manager.comm.opened)
          {
            BtLogger.error("BluetoothCommManager", "already closed device");
            this.manager.comm.lock.unlock();
            break;
          }
          if (this.manager.comm.readThread != null)
          {
            this.manager.comm.readThread.cancel();
            this.manager.comm.readThread = null;
          }
          if (this.manager.comm.writeThread != null)
          {
            this.manager.comm.writeThread.cancel();
            this.manager.comm.writeThread = null;
          }
          BluetoothCommManager2.btSocket = null;
          this.manager.comm.outStream = null;
          if (this.manager.comm.dataHandler != null)
          {
            this.manager.comm.dataHandler.removeMessages(0);
            this.manager.comm.dataHandler.getLooper().quit();
            this.manager.comm.dataHandler = null;
            this.manager.comm.dataHandlerThread = null;
          }
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          getLooper().quit();
          this.manager.comm.lock.unlock();
          this.manager.comm.deviceStateTemp = 5;
          break;
        case 6:
          // State 6 skips the teardown and only releases the thread waiting on the shutdown reply.
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          this.manager.comm.lock.unlock();
          this.manager.comm.ackCondition.open();
          this.manager.comm.deviceStateTemp = 6;
          break;
        default:
          break;
        }
        // In master-slave mode, a loss while sending (3) or receiving (4) is retried by
        // reconnecting. Any other recorded state reports the disconnect and closes resources.
        if (this.manager.comm.communicationMode == 0)
        {
          BtLogger.warn("BluetoothCommManager", "MODE_MASTERSLAVE--mDeviceState_temp =" + this.manager.comm.deviceStateTemp);
          if ((this.manager.comm.deviceStateTemp != 3) && (this.manager.comm.deviceStateTemp != 4))
          {
            if (this.manager.comm.communicationMode == 0)
            {
              if (this.manager.comm.exchangeStarted) {
                this.manager.comm.exchangeStarted = false;
              }
              new DisconnectMasterSlaveThread(this).start();
            }
            else if (this.manager.comm.communicationMode == 1)
            {
              new DisconnectDuplexThread(this).start();
            }
            // closeResource3 runs after the notifier thread has been started.
            this.manager.comm.closeResource3();
          }
          else
          {
            // The state at the moment of the loss is saved so it can be restored after a
            // successful reconnect.
            int previousState = this.manager.comm.deviceStateTemp;
            this.manager.comm.closeResourceForReconnect();
            // A negative result from reconnectDevice means the reconnect failed. Timers are
            // stopped, and either the download waiter or the callback for the current mode gets
            // the failure.
            if (BluetoothCommManager2.reconnectDevice(this.manager.comm, this.manager.comm.deviceMac) < 0)
            {
              if (this.manager.comm.ackTimer != null)
              {
                this.manager.comm.ackTimer.cancel();
                this.manager.comm.ackTimer = null;
              }
              if (this.manager.comm.dataTimer != null)
              {
                this.manager.comm.dataTimer.cancel();
                this.manager.comm.dataTimer = null;
              }
              if (this.manager.comm.downloading)
              {
                this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
                this.manager.comm.downloadCondition.open();
                BtLogger.warn("BluetoothCommManager", "MODE_MASTERSLAVE--mDownLoadCondition open--8");
                new ReconnectFailDownloadThread(this).start();
              }
              else if (this.manager.comm.communicationMode == 0)
              {
                if (this.manager.comm.exchangeStarted) {
                  this.manager.comm.exchangeStarted = false;
                }
                new ReconnectFailMasterSlaveThread(this).start();
              }
              else if (this.manager.comm.communicationMode == 1)
              {
                new ReconnectFailDuplexThread(this).start();
              }
            }
            else
            {
              BtLogger.warn("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--not send data again--");
              BtLogger.warn("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful-set DeviceState to before reconnect,DeviceState=" + previousState);
              // After a successful reconnect, only a send in progress (state 3) is repeated. A
              // receive in progress just returns to state 4 and waits for the peer.
              BluetoothCommManager2.setConnectState(this.manager.comm, previousState);
              if (previousState == 3)
              {
                if (this.manager.comm.sendFrame == null)
                {
                  BtLogger.error("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--commdata==null--1");
                }
                else
                {
                  // The getStatus result is discarded; any NullPointerException in this block
                  // skips the resend and only writes a log entry.
                  try
                  {
                    this.manager.comm.sendFrame.getStatus();
                    BluetoothCommManager2.setConnectState(this.manager.comm, 3);
                    BtLogger.error("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--timeout, resend data");
                    int frameNumber = FrameUtil.getFrameNumber();
                    FrameUtil.setFrameNumber((short)(frameNumber - 8));
                    BtLogger.error("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--resend data framNumber=" + FrameUtil.getFrameNumber());
                    if (this.manager.comm.ackTimer != null)
                    {
                      this.manager.comm.ackTimer.cancel();
                      this.manager.comm.ackTimer = null;
                    }
                    this.manager.comm.ackTimer = new Timer();
                    this.manager.comm.ackTimer.schedule(this.manager.comm.new AckTimeoutTask(), this.manager.comm.ackTimeout);
                    BluetoothCommManager2.sendFrame(this.manager.comm, this.manager.comm.sendFrame);
                    FrameUtil.setFrameNumber((short)frameNumber);
                    // ackPending marks the frame as resent after a reconnect. The next timeout in
                    // the error branch then uses the attempts counter instead of starting another
                    // reconnect.
                    this.manager.comm.ackPending = true;
                  }
                  catch (NullPointerException e)
                  {
                    BtLogger.error("BluetoothCommManager", "MODE_MASTERSLAVE--reconnect successful--commdata==null--2");
                  }
                }
              }
            }
          }
        }
        else if (this.manager.comm.communicationMode == 1)
        {
          BtLogger.warn("BluetoothCommManager", "MODE_DUPLEX--mDeviceState_temp=" + this.manager.comm.deviceStateTemp);
          // In duplex mode only a loss during a send (state 3) is reconnected. A loss in any other
          // state is reported and resources are closed.
          if (this.manager.comm.deviceStateTemp == 3)
          {
            int previousState = this.manager.comm.deviceStateTemp;
            this.manager.comm.closeResourceForReconnect();
            if (BluetoothCommManager2.reconnectDevice(this.manager.comm, this.manager.comm.deviceMac) < 0)
            {
              if (this.manager.comm.ackTimer != null)
              {
                this.manager.comm.ackTimer.cancel();
                this.manager.comm.ackTimer = null;
              }
              if (this.manager.comm.dataTimer != null)
              {
                this.manager.comm.dataTimer.cancel();
                this.manager.comm.dataTimer = null;
              }
              if (this.manager.comm.downloading)
              {
                this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
                this.manager.comm.downloadCondition.open();
                BtLogger.warn("BluetoothCommManager", "MODE_DUPLEX--mDownLoadCondition open--8");
                new DuplexReconnectFailDownloadThread(this).start();
              }
              else if (this.manager.comm.communicationMode == 0)
              {
                if (this.manager.comm.exchangeStarted) {
                  this.manager.comm.exchangeStarted = false;
                }
                new DuplexReconnectFailMasterSlaveThread(this).start();
              }
              else if (this.manager.comm.communicationMode == 1)
              {
                new DuplexReconnectFailDuplexThread(this).start();
              }
            }
            else
            {
              BtLogger.warn("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--not send data again--");
              BtLogger.warn("BluetoothCommManager", "MODE_DUPLEX--reconnect successful-set DeviceState to before reconnect,DeviceState=" + previousState);
              BluetoothCommManager2.setConnectState(this.manager.comm, previousState);
              if (previousState == 3)
              {
                if (this.manager.comm.sendFrame == null)
                {
                  BtLogger.error("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--commdata==null--1");
                }
                else
                {
                  try
                  {
                    // As in the master-slave branch, the result is discarded and a
                    // NullPointerException only skips the resend.
                    this.manager.comm.sendFrame.getStatus();
                    BluetoothCommManager2.setConnectState(this.manager.comm, 3);
                    BtLogger.error("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--timeout, resend data");
                    int frameNumber = FrameUtil.getFrameNumber();
                    FrameUtil.setFrameNumber((short)(frameNumber - 8));
                    BtLogger.error("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--resend data framNumber=" + FrameUtil.getFrameNumber());
                    if (this.manager.comm.ackTimer != null)
                    {
                      this.manager.comm.ackTimer.cancel();
                      this.manager.comm.ackTimer = null;
                    }
                    this.manager.comm.ackTimer = new Timer();
                    this.manager.comm.ackTimer.schedule(this.manager.comm.new AckTimeoutTask(), this.manager.comm.ackTimeout);
                    BluetoothCommManager2.sendFrame(this.manager.comm, this.manager.comm.sendFrame);
                    FrameUtil.setFrameNumber((short)frameNumber);
                    this.manager.comm.ackPending = true;
                  }
                  catch (NullPointerException e)
                  {
                    BtLogger.error("BluetoothCommManager", "MODE_DUPLEX--reconnect successful--commdata==null--2");
                  }
                }
              }
            }
          }
          else
          {
            if (this.manager.comm.communicationMode == 0)
            {
              if (this.manager.comm.exchangeStarted) {
                this.manager.comm.exchangeStarted = false;
              }
              new DuplexDisconnectMasterSlaveThread(this).start();
            }
            else if (this.manager.comm.communicationMode == 1)
            {
              new DuplexDisconnectDuplexThread(this).start();
            }
            this.manager.comm.closeResource3();
          }
        }
      }
    }
    else
    {
      // Error event: audioError carries arg1 as its code together with the matching message, and
      // is passed to the receive-state error callback below.
      AudioError audioError = new AudioError(8, "Unknown Error, call closeResource and open device again.");
      audioError.setCode(message.arg1);
      audioError.setMessageForCode(message.arg1);
      int errorFrameNumber;
      // Frame format error (arg1 7): the parser is reset under frameLock to wait for STX, with
      // both buffers cleared, the LRC zeroed and a new FrameParser. The bad frame's number is read
      // first so a NAK can refer to it.
      if (message.arg1 == 7)
      {
        BtLogger.error("BluetoothCommManager", "ctrlThead--FRAMEFORMAT ERROR,code=" + message.arg1);
        // comm.lock is released while frameLock is held and taken again afterwards, so this thread
        // never holds both at once; the switch below runs with comm.lock held.
        this.manager.comm.lock.unlock();
        synchronized (this.manager.comm.frameLock)
        {
          this.manager.comm.frameState = BluetoothCommManager2.FrameState.STX;
          this.manager.comm.receiveBuffer.clear();
          this.manager.comm.dataBuffer.clear();
          errorFrameNumber = this.manager.comm.frameParser.getFrameNumber();
          BtLogger.error("BluetoothCommManager", "ctrlThead--FRAMEFORMAT ERROR,frameNum =" + errorFrameNumber);
          this.manager.comm.frameParser = new FrameParser();
          this.manager.comm.frameLrc = 0;
        }
        this.manager.comm.lock.lock();
      }
      else
      {
        // Other errors have no frame number. The 0 stored here is read only on the arg1 7 paths,
        // which set their own value.
        errorFrameNumber = 0;
      }
      BtLogger.warn("BluetoothCommManager", "DeviceState=" + this.manager.comm.getConnectState());
      switch (this.manager.comm.getConnectState())
      {
      case 0:
        this.manager.comm.lock.unlock();
        break;
      case 1:
        this.manager.comm.lock.unlock();
        break;
      case 2:
        // In state 2, a format error is answered with one NAK numbered bad frame + 1 if waitingAck
        // is set, and waitingAck is then cleared so the same frame is not NAKed twice. Example:
        // bad frame 12 gets NAK 13.
        if (message.arg1 == 7)
        {
          BtLogger.warn("BluetoothCommManager", "STATE_CONNECTED--lrcError=" + this.manager.comm.waitingAck);
          if (this.manager.comm.waitingAck)
          {
            BtLogger.warn("BluetoothCommManager", "STATE_CONNECTED--LRC ERROR,send NAK");
            ResponseData nak = new ResponseData((byte)78, null);
            int frameNumber = FrameUtil.getFrameNumber();
            FrameUtil.setFrameNumber((short)(errorFrameNumber + 1));
            BluetoothCommManager2.sendFrame(this.manager.comm, nak);
            FrameUtil.setFrameNumber((short)frameNumber);
            this.manager.comm.waitingAck = false;
          }
          this.manager.comm.lock.unlock();
          break;
        }
        // Any other error while connected stops the ACK timer and fails an active download.
        if (this.manager.comm.ackTimer != null)
        {
          this.manager.comm.ackTimer.cancel();
          this.manager.comm.ackTimer = null;
        }
        this.manager.comm.lock.unlock();
        if (this.manager.comm.downloading)
        {
          this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
          this.manager.comm.downloadCondition.open();
          BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--9");
        }
        break;
      case 3:
        // Wait-data timeout (arg1 14) while sending: a started master-slave exchange is ended and
        // reported first. The code below still handles the event as a send timeout.
        if (message.arg1 == 14)
        {
          BtLogger.warn("BluetoothCommManager", "wait data timeout--state=STATE_SENDING");
          if ((!this.manager.comm.downloading) && (this.manager.comm.communicationMode == 0) && (this.manager.comm.exchangeStarted))
          {
            this.manager.comm.exchangeStarted = false;
            new WaitDataTimeoutThread(this).start();
          }
        }
        // Timeout ladder. While retryCount2 is below 3 and no post-reconnect resend is pending,
        // the frame is resent; NAKs share this counter. At 3, the link is reconnected and the
        // frame resent once with ackPending set. After that, attempts allows one more resend (0 to
        // 1), and the next timeout gives up and moves to state 0.
        if ((this.manager.comm.retryCount2 < 3) && (!this.manager.comm.ackPending))
        {
          BtLogger.error("BluetoothCommManager", "timeout, resend data");
          int frameNumber = FrameUtil.getFrameNumber();
          FrameUtil.setFrameNumber((short)(frameNumber - 8));
          BtLogger.error("BluetoothCommManager", "resend data framNumber=" + FrameUtil.getFrameNumber());
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          this.manager.comm.ackTimer = new Timer();
          this.manager.comm.ackTimer.schedule(this.manager.comm.new AckTimeoutTask(), this.manager.comm.ackTimeout);
          BluetoothCommManager2.sendFrame(this.manager.comm, this.manager.comm.sendFrame);
          FrameUtil.setFrameNumber((short)frameNumber);
          this.manager.comm.retryCount2 = (1 + this.manager.comm.retryCount2);
        }
        else if (!this.manager.comm.ackPending)
        {
          this.manager.comm.retryCount2 = 0;
          this.manager.comm.resetAfterDisconnect();
          BtLogger.warn("BluetoothCommManager", "STATE_SEND - Recv timeout SendData Times too many!- stopResolve");
          BtLogger.warn("BluetoothCommManager", "send open 7");
          this.manager.comm.sendCondition.open();
          // The lock is released for the reconnect, which runs under dataLock. It is taken back in
          // both outcomes so the unlock at the end of the case stays balanced.
          this.manager.comm.lock.unlock();
          int result;
          synchronized (this.manager.comm.dataLock)
          {
            this.manager.comm.closeResourceForReconnect();
            result = BluetoothCommManager2.reconnectDevice(this.manager.comm, this.manager.comm.deviceMac);
          }
          if (result < 0)
          {
            this.manager.comm.lock.lock();
            if (this.manager.comm.ackTimer != null)
            {
              this.manager.comm.ackTimer.cancel();
              this.manager.comm.ackTimer = null;
            }
            if (this.manager.comm.dataTimer != null)
            {
              this.manager.comm.dataTimer.cancel();
              this.manager.comm.dataTimer = null;
            }
            if (this.manager.comm.downloading)
            {
              this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
              this.manager.comm.downloadCondition.open();
              BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--10");
              new ErrorCode11NotifyThread(this).start();
            }
            else
            {
              if (this.manager.comm.exchangeStarted) {
                this.manager.comm.exchangeStarted = false;
              }
              new ChannelDisconnectedThread(this).start();
            }
          }
          else
          {
            this.manager.comm.lock.lock();
            // If the device was closed during the reconnect, nothing is resent and the connect
            // state is left unchanged.
            if (this.manager.comm.opened)
            {
              BluetoothCommManager2.setConnectState(this.manager.comm, 3);
              BtLogger.error("BluetoothCommManager", "reconnect successful--timeout, resend data");
              int frameNumber = FrameUtil.getFrameNumber();
              FrameUtil.setFrameNumber((short)(frameNumber - 8));
              BtLogger.error("BluetoothCommManager", "reconnect successful--resend data framNumber=" + FrameUtil.getFrameNumber());
              if (this.manager.comm.ackTimer != null)
              {
                this.manager.comm.ackTimer.cancel();
                this.manager.comm.ackTimer = null;
              }
              this.manager.comm.ackTimer = new Timer();
              this.manager.comm.ackTimer.schedule(this.manager.comm.new AckTimeoutTask(), this.manager.comm.ackTimeout);
              BluetoothCommManager2.sendFrame(this.manager.comm, this.manager.comm.sendFrame);
              FrameUtil.setFrameNumber((short)frameNumber);
              BtLogger.warn("BluetoothCommManager", "set reconnected=true--1");
              this.manager.comm.ackPending = true;
            }
          }
        }
        else if (this.manager.comm.attempts >= 1)
        {
          this.manager.comm.attempts = 0;
          this.manager.comm.resetAfterDisconnect();
          BtLogger.warn("BluetoothCommManager", "STATE_SEND-reconnect--send reach max 2");
          this.manager.comm.sendCondition.open();
          BluetoothCommManager2.setConnectState(this.manager.comm, 0);
          this.manager.comm.ackPending = false;
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          if (this.manager.comm.dataTimer != null)
          {
            this.manager.comm.dataTimer.cancel();
            this.manager.comm.dataTimer = null;
          }
          // Giving up also quits the connect broadcast thread and unregisters the connection-state
          // receiver. An IllegalArgumentException means the receiver was not registered and is
          // only logged.
          if (this.manager.comm.connectBroadcastThread != null)
          {
            this.manager.comm.connectBroadcastThread.quit();
            this.manager.comm.connectBroadcastThread = null;
          }
          else
          {
            BtLogger.warn("BluetoothCommManager", "broadcastThreadConnect=null");
          }
          BtLogger.warn("BluetoothCommManager", "ctrlThread()--ConnectStateReceiverRegistered=" + BluetoothCommManager2.connectReceiverRegistered);
          if (BluetoothCommManager2.connectReceiverRegistered) {
            try
            {
              BluetoothCommManager2.context.unregisterReceiver(BluetoothCommManager2.connectStateReceiver);
              BluetoothCommManager2.connectReceiverRegistered = false;
            }
            catch (IllegalArgumentException e)
            {
              BtLogger.warn("BluetoothCommManager", "Receiver not registered--14--");
            }
            catch (Exception e)
            {
              BtLogger.warn("BluetoothCommManager", "--unknown Exception catched--60--");
            }
          }
          BtLogger.error("BluetoothCommManager", "reconnect--send reach max 2, set STATE_DISCONNECT");
          if (this.manager.comm.downloading)
          {
            this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
            this.manager.comm.downloadCondition.open();
            BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--11");
            new ErrorCode11AltNotifyThread(this).start();
          }
          else
          {
            if (this.manager.comm.exchangeStarted) {
              this.manager.comm.exchangeStarted = false;
            }
            new ChannelDisconnectedAltThread(this).start();
          }
          // closeResource3 is called without comm.lock, and the lock is retaken so the final
          // unlock of the case stays matched.
          this.manager.comm.lock.unlock();
          this.manager.comm.closeResource3();
          this.manager.comm.lock.lock();
        }
        else
        {
          // One more resend after a reconnect. attempts becomes 1, so the next timeout takes the
          // give-up branch above.
          BtLogger.error("BluetoothCommManager", "reconnect successful--timeout, resend data");
          int frameNumber = FrameUtil.getFrameNumber();
          FrameUtil.setFrameNumber((short)(frameNumber - 8));
          BtLogger.error("BluetoothCommManager", "reconnect successful--resend data framNumber=" + FrameUtil.getFrameNumber());
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          this.manager.comm.ackTimer = new Timer();
          this.manager.comm.ackTimer.schedule(this.manager.comm.new AckTimeoutTask(), this.manager.comm.ackTimeout);
          BluetoothCommManager2.sendFrame(this.manager.comm, this.manager.comm.sendFrame);
          FrameUtil.setFrameNumber((short)frameNumber);
          this.manager.comm.attempts = (1 + this.manager.comm.attempts);
        }
        this.manager.comm.lock.unlock();
        break;
      case 4:
        // Errors while receiving: a format error gets a NAK as in state 2. Any other error resets
        // the state, stops both timers and ends the exchange.
        if (message.arg1 == 7)
        {
          BtLogger.warn("BluetoothCommManager", "STATE_RECVING--lrcError=" + this.manager.comm.waitingAck);
          if (this.manager.comm.waitingAck)
          {
            BtLogger.warn("BluetoothCommManager", "STATE_RECVING--LRC ERROR,send NAK");
            ResponseData nak = new ResponseData((byte)78, null);
            int frameNumber = FrameUtil.getFrameNumber();
            FrameUtil.setFrameNumber((short)(errorFrameNumber + 1));
            BluetoothCommManager2.sendFrame(this.manager.comm, nak);
            FrameUtil.setFrameNumber((short)frameNumber);
            this.manager.comm.waitingAck = false;
          }
          this.manager.comm.lock.unlock();
          break;
        }
        this.manager.comm.resetAfterDisconnect();
        if (this.manager.comm.ackTimer != null)
        {
          this.manager.comm.ackTimer.cancel();
          this.manager.comm.ackTimer = null;
        }
        if (this.manager.comm.dataTimer != null)
        {
          this.manager.comm.dataTimer.cancel();
          this.manager.comm.dataTimer = null;
        }
        this.manager.comm.lock.unlock();
        // A wait-data timeout reports DOWNLOAD_TIMEOUT to a download, or ends and reports a
        // started master-slave exchange. In duplex mode it starts no callback.
        if (message.arg1 == 14)
        {
          BtLogger.warn("BluetoothCommManager", "wait data timeout--state=STATE_RECVING");
          if (this.manager.comm.downloading)
          {
            this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_TIMEOUT;
            this.manager.comm.downloadCondition.open();
            BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--12");
          }
          else
          {
            BtLogger.warn("BluetoothCommManager", "ctrlThead:timeout,commMode=" + this.manager.comm.communicationMode + ",isExchanging=" + this.manager.comm.exchangeStarted);
            if ((this.manager.comm.communicationMode == 0) && (this.manager.comm.exchangeStarted))
            {
              this.manager.comm.exchangeStarted = false;
              new TimeoutMasterSlaveThread(this).start();
            }
          }
        }
        else if (this.manager.comm.downloading)
        {
          this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
          this.manager.comm.downloadCondition.open();
          BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--13");
          new RecvDownloadErrorThread(this).start();
        }
        else
        {
          if (this.manager.comm.exchangeStarted) {
            this.manager.comm.exchangeStarted = false;
          }
          // Code 5, copied from arg1 above, is not reported. Other codes go to RecvErrorCodeThread
          // with the AudioError built above.
          if (audioError.getCode() != 5) {
            new RecvErrorCodeThread(this, audioError).start();
          }
        }
        break;
      case 5:
        // Any error while a cancel is pending counts as a failed cancel. It uses the same
        // retryCount and limit as a wrong reply in the frame branch, so the cancel is resent at
        // counts 1 and 2 and dropped at 3.
        BtLogger.error("BluetoothCommManager", "2--cancel failed!");
        BtLogger.error("BluetoothCommManager", "2--mCancelCount=" + this.manager.comm.retryCount);
        this.manager.comm.retryCount = (1 + this.manager.comm.retryCount);
        if (this.manager.comm.retryCount > 2)
        {
          this.manager.comm.resetAfterDisconnect();
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          if (this.manager.comm.dataTimer != null)
          {
            this.manager.comm.dataTimer.cancel();
            this.manager.comm.dataTimer = null;
          }
          this.manager.comm.lock.unlock();
          BtLogger.error("BluetoothCommManager", "2--Cancel repeat>2, return failed");
          if (this.manager.comm.downloading)
          {
            this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
            this.manager.comm.downloadCondition.open();
            BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--14");
            new CancelRepeatDownloadThread(this).start();
          }
          else
          {
            if (this.manager.comm.exchangeStarted) {
              this.manager.comm.exchangeStarted = false;
            }
            new CancelRepeatThread(this).start();
          }
        }
        else
        {
          BtLogger.error("BluetoothCommManager", "2--repeat send Cancel ");
          this.manager.comm.ackTimeout = 1000L;
          ResponseData cancelFrame = new ResponseData((byte)67, null);
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          this.manager.comm.ackTimer = new Timer();
          this.manager.comm.ackTimer.schedule(this.manager.comm.new AckTimeoutTask(), this.manager.comm.ackTimeout);
          BluetoothCommManager2.sendFrame(this.manager.comm, cancelFrame);
          this.manager.comm.lock.unlock();
        }
        break;
      case 6:
        // Any error while a shutdown is pending counts like a failed shutdown reply. Once
        // errorCount passes 2, timers stop, ackCondition opens and an active download is failed;
        // until then the shutdown frame is resent with a one-second timer.
        BtLogger.error("BluetoothCommManager", "shutdown failed!");
        this.manager.comm.errorCount = (1 + this.manager.comm.errorCount);
        if (this.manager.comm.errorCount > 2)
        {
          if (this.manager.comm.ackTimer != null)
          {
            this.manager.comm.ackTimer.cancel();
            this.manager.comm.ackTimer = null;
          }
          if (this.manager.comm.dataTimer != null)
          {
            this.manager.comm.dataTimer.cancel();
            this.manager.comm.dataTimer = null;
          }
          this.manager.comm.lock.unlock();
          this.manager.comm.ackCondition.open();
          if (this.manager.comm.downloading)
          {
            this.manager.comm.downloadState = BluetoothCommManager2.DownloadState.DOWNLOAD_ERROR;
            this.manager.comm.downloadCondition.open();
            BtLogger.warn("BluetoothCommManager", "mDownLoadCondition open--15");
            break;
          }
          if (this.manager.comm.exchangeStarted) {
            this.manager.comm.exchangeStarted = false;
          }
          break;
        }
        this.manager.comm.ackTimeout = 1000L;
        ResponseData shutdownFrame = new ResponseData((byte)83, null);
        if (this.manager.comm.ackTimer != null)
        {
          this.manager.comm.ackTimer.cancel();
          this.manager.comm.ackTimer = null;
        }
        this.manager.comm.ackTimer = new Timer();
        this.manager.comm.ackTimer.schedule(this.manager.comm.new AckTimeoutTask(), this.manager.comm.ackTimeout);
        BluetoothCommManager2.sendFrame(this.manager.comm, shutdownFrame);
        this.manager.comm.lock.unlock();
        break;
      default:
        break;
      }
    }
  }
}
