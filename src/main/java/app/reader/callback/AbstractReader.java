/*
 * Drives a device connection through a communication API from one background HandlerThread and
 * returns device events to the Android main thread. init must run first: it builds the worker
 * thread, the MessageHandler, the main-thread Handler and the DeviceCallback. Public calls such as
 * openDevice, setStateListener and close, and the protected send methods, only enqueue numbered
 * Messages, which MessageHandler runs in queue order against commApi. DeviceCallback receives
 * results from the API and posts small Runnable notifiers to the main thread. Those notifiers call
 * the abstract hooks onReceive, onSend, onError, onConnected and onDisconnected that a subclass
 * implements.
 */
package app.reader.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.emv.model.ErrorMessages;
import app.emv.model.StringResolver;
import app.tlv.HexUtil;
import audio.comm.adapter.CommData;
import audio.settings.AudioCommParam;
import audio.settings.CommParamLoader;
import bluetooth.comm.CommEventListener;
import bluetooth.comm.BluetoothCommManager;
import com.landicorp.robert.comm.api.BaseCommApi;
import com.landicorp.robert.comm.api.CommCallback;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.control.CommLogger;
import com.landicorp.system.SystemInfo;
import device.sdcard.SdCardPath;
import io.files.ByteConverter;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractReader {
    /**
     * sendPacket puts this timeout in the message's arg1, and exchangeData receives it from there;
     * it is static, so every instance shares it.
     */
    private static int timeoutMs = 20000;
    /**
     * Classpath resource for the audio parameters, used when storage is not mounted or when the
     * device-specific file yields null.
     */
    private static final String CONFIG_FILE_PATH = "com/landicorp/robert/comm/setting/M15CommParams.xml";
    /**
     * When true, DeviceCallback logs error codes, and the frames in both directions are logged as
     * hex.
     */
    protected boolean debugEnabled = false;

    /**
     * Set by init; used to get the comm API instance and to send the broadcast for error codes 20
     * and 21.
     */
    private Context context;

    // 回调字段
    protected InfoCallback infoCallback;
    /**
     * Callback slots for subclasses to fill. Within this class only stateListener,
     * lifecycleListener and readerStateListener are read, and only to decide whether main-thread
     * tasks are posted.
     */
    protected DoneCallback doneCallback;
    protected OnlineCallback onlineCallback;
    protected SwipeCallback swipeCallback;
    protected ApduCallback apduCallback;
    protected PromptCallback promptCallback;
    protected PinCallback pinCallback;
    protected BarcodeCallback barcodeCallback;
    protected DetectCallback detectCallback;
    protected CardInfoListener cardInfoListener;
    protected TerminalInfoListener terminalInfoListener;
    protected ReaderStateListener readerStateListener;
    protected StartCallback startCallback;
    protected AbortCallback abortCallback;
    protected FinishCallback finishCallback;
    protected DataCallback dataCallback;
    protected OfflineCallback offlineCallback;
    protected UnlockCallback unlockCallback;
    protected UpdateCallback updateCallback;
    protected InitCallback initCallback;
    protected HaltCallback haltCallback;
    protected ResetCallback resetCallback;
    protected OpenCallback openCallback;
    protected ErrorMessageListener errorMessageListener;
    protected CardDataListener cardDataListener;
    protected CardRemovedListener cardRemovedListener;
    protected CardPresentListener cardPresentListener;
    protected KeyPressCallback keyPressCallback;
    protected RecvCallback recvCallback;
    protected BlockCallback blockCallback;
    protected SignatureDataListener signatureDataListener;
    protected OperationCallback operationCallback;
    protected LogMessageListener logMessageListener;
    protected BytesCallback bytesCallback;
    protected TraceCallback traceCallback;
    protected RetryCallback retryCallback;
    protected SessionEndListener sessionEndListener;
    protected ResponseCallback responseCallback;
    protected CancelCallback cancelCallback;
    protected TransactionCallback transactionCallback;
    protected ResponseDataListener responseDataListener;
    protected ContentCallback contentCallback;
    protected HeartbeatCallback heartbeatCallback;
    protected TimeoutListener timeoutListener;
    protected LifecycleListener lifecycleListener;
    protected ConfirmCallback confirmCallback;
    protected ReadyCallback readyCallback;
    protected ChargeCallback chargeCallback;
    protected IdleCallback idleCallback;
    protected MessageCallback messageCallback;
    protected OnlineCallback onlineListener;
    protected TwoBlocksCallback twoBlocksCallback;
    protected ItemCallback itemCallback;
    protected PrintCallback printCallback;
    protected ChunkCallback chunkCallback;
    protected PauseCallback pauseCallback;
    protected MasterKeyCallback masterKeyCallback;
    protected ErrorTextCallback errorTextCallback;
    protected ReceiptCallback receiptCallback;
    protected ErrorCodeListener errorCodeListener;
    protected ChunkIndexCallback chunkIndexCallback;
    protected CancelListener cancelListener;
    protected FlagCallback flagCallback;
    protected ContentCallback contentListener;
    protected TrackDataListener trackDataListener;
    protected ZeroCallback zeroCallback;
    protected TextListener textListener;
    protected KeyCallback keyCallback;
    protected PasswordListener passwordListener;
    protected CommandCallback commandCallback;
    protected VersionCallback versionCallback;
    protected FaultCallback faultCallback;
    protected CloseCallback closeCallback;
    protected DisplayTextListener displayTextListener;
    protected ModeCallback modeCallback;
    protected AckCallback ackCallback;
    protected ReadCallback readCallback;
    protected EncryptedCallback encryptedCallback;
    protected HeaderCallback headerCallback;
    protected KeyDataListener keyDataListener;
    protected EndCallback endCallback;
    protected QueryCallback queryCallback;
    protected PinEntryStartListener pinEntryStartListener;
    protected PinEntryEndListener pinEntryEndListener;
    protected PinDataListener pinDataListener;
    protected RawDataListener rawDataListener;
    protected ParsedResultListener parsedResultListener;
    protected AidListener aidListener;
    protected BusyCallback busyCallback;
    protected ApprovalListener approvalListener;
    protected FlushCallback flushCallback;
    protected StatusListener statusListener;
    protected PayloadCallback payloadCallback;
    protected ConfigListener configListener;
    protected ExitCallback exitCallback;
    protected ConnectedListener connectedListener;
    protected TimeoutCallback timeoutCallback;
    protected WaitListener waitListener;
    protected VerifyCallback verifyCallback;
    protected ExitListener exitListener;
    protected FinishedListener finishedListener;
    protected StateListener stateListener;
    protected PinBlockListener pinBlockListener;
    protected ReaderResetListener readerResetListener;
    /**
     * Built in init and passed to exchangeData and to the duplex and audio opens, so those paths
     * report back through it; the master-slave open in case 0 and the exchange in case 6 do not
     * pass it.
     */
    private DeviceCallback deviceCallback;
    protected StatusCallback statusCallback;

    /**
     * Null until openDevice; each handler case checks it before use and takes its own fallback
     * branch when it is null.
     */
    private BaseCommApi commApi;
    private CommParamLoader<AudioCommParam> commParamLoader;
    private AudioCommParam audioCommParam;
    /**
     * Built by openAudioDevice only when parameters load, then passed to the audio open in case 7.
     */
    private CommData commData;
    /**
     * The single worker thread: messages are handled one at a time in send order, so an open
     * queued before a send is handled first.
     */
    private HandlerThread handlerThread = null;
    private Handler handler = null;
    /**
     * Main-looper Handler; every notifier and task is posted here, so subclass hooks run on the UI
     * thread.
     */
    private Handler mainHandler = null;
    protected long timestamp = 0L;

    public AbstractReader() {}

    /**
     * Must be called before openDevice, setStateListener or any send, since those use handler
     * without a null check; calling it again starts a new thread and replaces the handlers.
     */
    public synchronized void init(Context context) {
        this.context = context;
        // start must come before getLooper, which waits for the looper and would return null on a
        // thread that was never started.
        handlerThread = new HandlerThread("CommunicationWithDeviceThread");
        handlerThread.start();

        deviceCallback = new DeviceCallback();
        handler = new MessageHandler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
        timestamp = 0L;

        Log.e("AbstractReader", BluetoothCommManager.getVersion());
        CommLogger.getInstance().setLevel(0);
        StringResolver.setContext(context);

        // Loader for the "audio" parameter type, used only by openAudioDevice.
        commParamLoader = new CommParamLoader<AudioCommParam>("audio");
    }

    /**
     * Returns false before any openDevice call; afterwards it reports the comm API's own opened
     * state.
     */
    public boolean isOpen() {
        if (this.commApi == null) {
            return false;
        }
        return this.commApi.isOpened();
    }

    /**
     * Audio-jack channels load their parameters and open through openAudioDevice. Other channels
     * queue an open keyed by mode, with the device address as the message object.
     */
    public synchronized void openDevice(BaseCommApi.CommMode mode, DeviceInfo deviceInfo, LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
        this.commApi = BaseCommApi.getInstance(deviceInfo.getCommChannel(), this.context);
        Log.e("AbstractReader", "openDevice channel = " + deviceInfo.getCommChannel());
        if (deviceInfo.getCommChannel() == BaseCommApi.ChannelType.AUDIOJACK) {
            this.openAudioDevice(deviceInfo, lifecycleListener);
        } else {
            // A fresh Message has what 0, so a mode other than master-slave or duplex falls
            // through to the master-slave open in case 0.
            Message message = Message.obtain();
            if (BaseCommApi.CommMode.MODE_MASTERSLAVE == mode) {
                message.what = 0;
            } else if (BaseCommApi.CommMode.MODE_DUPLEX == mode) {
                message.what = 5;
            }
            if (deviceInfo != null) {
                message.obj = deviceInfo.getAddress();
            }
            this.handler.sendMessage(message);
        }
    }

    /**
     * Picks the audio parameters, builds CommData from them and queues case 7. The message carries
     * no address, so case 7 passes a null address to openDevice.
     */
    private synchronized void openAudioDevice(DeviceInfo deviceInfo, LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;

        String sdCardPath = new SdCardPath().getSdCardPath();
        // For a model string ABC, the path becomes the SD card path followed directly by
        // TestApp/ABC/ABC.xml, with no separator added after the SD card path.
        sdCardPath = sdCardPath + "TestApp/" + SystemInfo.getModel() + "/" + SystemInfo.getModel() + ".xml";

        // The device-specific file is tried first when storage is mounted; a null result falls
        // back to the bundled resource.
        if (Environment.getExternalStorageState().equals("mounted")) {
            this.audioCommParam = commParamLoader.loadFromFile(sdCardPath);
            if (this.audioCommParam == null) {
                this.audioCommParam = commParamLoader.loadFromResource(CONFIG_FILE_PATH);
            }
        } else {
            Log.e("AbstractReader", "no sdcard");
            this.audioCommParam = commParamLoader.loadFromResource(CONFIG_FILE_PATH);
        }

        // If neither source yields parameters, commData keeps its earlier value (null on first
        // use), and the open is still queued.
        if (this.audioCommParam != null) {
            Log.e("AbstractReader", "openAudioDevice audioCommParam != null");
            this.commData = new CommData(this.audioCommParam, CommData.ChannelType.TYPE_AUDIOJACK);
        }

        Message message = Message.obtain();
        message.what = 7;
        this.handler.sendMessage(message);
    }

    /**
     * Stores the listener, then queues case 1, which cancels any running exchange on the worker
     * thread before notifying the listener on the main thread.
     */
    public synchronized void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
        Message message = Message.obtain();
        message.what = 1;
        this.handler.sendMessage(message);
    }

    /**
     * Queues case 4 behind any pending sends, so the device closes only after they are handled;
     * before init, handler is null and nothing happens.
     */
    public synchronized void close() {
        Message message = Message.obtain();
        message.what = 4;
        if (this.handler != null) {
            this.handler.sendMessage(message);
        }
    }

    /**
     * An exception thrown while building or queuing the packet is reported as error 22 through
     * onError, on the calling thread rather than the main thread.
     */
    protected void sendPacket(Packet packet) {
        try {
            sendPacketWithCode(packet, timeoutMs);
        } catch (Exception exception) {
            exception.printStackTrace();
            onError(22, ErrorMessages.getErrorMessage(22));
        }
    }

    /**
     * Despite its name, the second argument is the timeout that exchangeData receives through the
     * message's arg1.
     */
    protected void sendPacketWithCode(Packet packet, int timeoutCode) {
        sendBytes(packet.toBytes(), timeoutCode);
    }

    /**
     * Boxes each byte into a List because the exchange calls take List<Byte>; an empty array
     * queues an empty list.
     */
    protected void sendBytes(byte[] data, int timeoutCode) {
        List<Byte> byteList = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            byteList.add(data[i]);
        }
        sendList(byteList, timeoutCode);
    }

    /**
     * The boxed list itself is the message payload; case 2 unboxes a copy only for logging and
     * passes the list on.
     */
    private void sendList(List<Byte> byteList, int timeoutCode) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = byteList;  // 关键：转换后的 byteList，非原始 data
        message.arg1 = timeoutCode;
        this.handler.sendMessage(message);
    }

    /**
     * Called on the main thread by ErrorNotifier, and directly on the caller's thread by
     * sendPacket.
     */
    protected abstract void onError(int errorCode, String errorMessage);

    /**
     * Receives the bytes from DeviceCallback.onReceive, on the main thread.
     */
    protected abstract void onReceive(byte[] data);

    /**
     * Receives the bytes that DeviceCallback.onData gets, on the main thread.
     */
    protected abstract void onSend(byte[] data);

    /**
     * Run on the main thread when the comm API reports onDataSent.
     */
    protected abstract void onConnected();

    /**
     * Run on the main thread when the comm API reports a timeout.
     */
    protected abstract void onDisconnected();

    /**
     * Bridge from the comm API's thread to the main thread: each method only posts a notifier, so
     * no subclass hook runs on the API's own thread.
     */
    private class DeviceCallback implements CommCallback {
        private DeviceCallback() {}

        @Override
        public void onReceive(byte[] data) {
            mainHandler.post(new ReceiveNotifier(AbstractReader.this, data));
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            if (debugEnabled) {
                Log.e("arg0==", new StringBuilder(String.valueOf(errorCode)).toString());
            }
            // Codes 20 and 21 also send a broadcast with the fixed action below and deviceState
            // set to close, whether or not onError follows.
            if (errorCode == 20 || errorCode == 21) {
                Intent intent = new Intent();
                intent.setAction("com.landicorp.bleBroadcast");
                intent.putExtra("deviceState", "close");
                context.sendBroadcast(intent);
            }
            // Codes 12 and 13 are dropped here and do not reach onError; all other codes,
            // including 20 and 21, are forwarded.
            if (errorCode != 12 && errorCode != 13) {
                mainHandler.post(new ErrorNotifier(AbstractReader.this, errorCode, errorMessage));
            }
        }

        @Override
        public void onDataSent() {
            mainHandler.post(new ConnectedNotifier(AbstractReader.this));
        }

        @Override
        public void onData(byte[] data) {
            if (debugEnabled) {
                Log.d("AbstractReader", "Recv Data from M35:" + HexUtil.bytesToHex(data, data.length));
            }
            mainHandler.post(new SendNotifier(AbstractReader.this, data));
        }

        @Override
        public void onTimeout() {
            mainHandler.post(new DisconnectNotifier(AbstractReader.this));
        }
    }

    /**
     * Runs on the worker thread. Cases 0, 5 and 7 open the device, 1 cancels, 2 and 6 exchange
     * data, 3 downloads and 4 closes.
     */
    class MessageHandler extends Handler {
        final AbstractReader reader = AbstractReader.this;

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Log.e("AbstractReader", "msg.what = " + message.what);
            switch (message.what) {
                // Master-slave open without deviceCallback. A missing API, a zero result and a
                // non-zero result each post a different task, and only when lifecycleListener is
                // set.
                case 0:
                    if (commApi == null) {
                        if (lifecycleListener != null) {
                            mainHandler.post(new PrinterStopTask(this));
                            return;
                        }
                        return;
                    } else if (commApi.openDevice((String) message.obj) == 0) {
                        if (lifecycleListener != null) {
                            mainHandler.post(new PrinterPauseTask(this));
                            return;
                        }
                        return;
                    } else if (lifecycleListener != null) {
                        mainHandler.post(new PrinterResumeTask(this));
                        return;
                    } else {
                        return;
                    }
                // Cancels first, so a pending exchange is stopped before the state listener hears
                // of it.
                case 1:
                    if (commApi != null) {
                        commApi.cancelExchange();
                    }
                    if (stateListener != null) {
                        mainHandler.post(new ReaderReadyNotifier(AbstractReader.this));

                        return;
                    }
                    return;
                // Queued by sendList. A missing API posts ReadStartTask unconditionally and a
                // non-zero exchange result posts ReadStopTask. A zero result posts nothing,
                // because replies arrive through deviceCallback.
                case 2:
                    byte[] data = ByteConverter.toBytes((List<Byte>) message.obj);
                    if (debugEnabled) {
                        Log.d("AbstractReader", "Send Data 2 M35:" + HexUtil.bytesToHex(data, data.length));
                    }
                    if (commApi == null) {
                        mainHandler.post(new ReadStartTask(this));
                        return;
                    } else if (commApi != null && commApi.exchangeData((List<Byte>) message.obj, message.arg1, deviceCallback) != 0) {
                        mainHandler.post(new ReadStopTask(this));
                        return;
                    } else {
                        return;
                    }
                // Expects a filepath entry in the message's data bundle and a CommEventListener as
                // the object; nothing happens without an API.
                case 3:
                    String str = (String) message.getData().get("filepath");
                    if (commApi != null) {
                        commApi.download(str, (CommEventListener) message.obj);
                        return;
                    }
                    return;
                // Closes through the API if there is one; the worker thread itself keeps running.
                case 4:
                    if (commApi != null) {
                        commApi.closeDevice();
                        return;
                    }
                    return;
                // Duplex open that registers deviceCallback; each of the three outcomes posts a
                // different task when lifecycleListener is set.
                case 5:
                    if (commApi == null) {
                        if (lifecycleListener != null) {
                            mainHandler.post(new ScannerResumeTask(this));
                            return;
                        }
                        return;
                    } else if (commApi.openDevice((String) message.obj, deviceCallback, BaseCommApi.CommMode.MODE_DUPLEX) == 0) {
                        if (lifecycleListener != null) {
                            mainHandler.post(new BeeperStopTask(this));
                            return;
                        }
                        return;
                    } else if (lifecycleListener != null) {
                        mainHandler.post(new BeeperStartTask(this));
                        return;
                    } else {
                        return;
                    }
                // Like case 2 but without deviceCallback: every outcome, including a zero result,
                // is reported through tasks posted only when readerStateListener is set.
                case 6:
                    byte[] data2 = ByteConverter.toBytes((List<Byte>) message.obj);
                    if (debugEnabled) {
                        Log.d("AbstractReader", "Send Data 2 M35:" + HexUtil.bytesToHex(data2, data2.length));
                    }
                    if (commApi == null) {
                        if (readerStateListener != null) {
                            mainHandler.post(new DisplayOpenTask(this));
                            return;
                        }
                        return;
                    } else if (commApi.exchangeData((List<Byte>) message.obj, message.arg1) == 0) {
                        if (readerStateListener != null) {
                            mainHandler.post(new PrinterStartTask(this));
                            return;
                        }
                        return;
                    } else if (readerStateListener != null) {
                        mainHandler.post(new DisplayCloseTask(this));
                        return;
                    } else {
                        return;
                    }
                // Audio open with the CommData from openAudioDevice; message.obj is null here,
                // because that method sets no address.
                case 7:
                    if (commApi == null) {
                        if (lifecycleListener != null) {
                            mainHandler.post(new ScannerStartTask(this));
                            return;
                        }
                        return;
                    } else if (commApi.openDevice((String) message.obj, commData, deviceCallback, BaseCommApi.CommMode.MODE_DUPLEX) == 0) {
                        if (lifecycleListener != null) {
                            mainHandler.post(new ScannerStopTask(this));

                            return;
                        }
                        return;
                    } else {
                        if (lifecycleListener != null) {
                            mainHandler.post(new ScannerPauseTask(this));
                        }
                        return;
                    }
                // Unknown codes are ignored.
                default:
                    return;
            }
        }
    }
}
