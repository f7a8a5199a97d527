/*
 * Keeps one Bluetooth RFCOMM link to a device for the whole process. It turns the adapter on if
 * needed, bonds, connects through a series of socket methods and delays, then frames outgoing data
 * and parses incoming frames. An open method builds a SetupConnectionThread and blocks on
 * openSignal until that thread connects and starts an ExchangeThread; the open method then starts
 * the control and unpack looper threads. Outgoing data runs exchangeData, sendCommData, FrameUtil,
 * ExchangeThread.write; incoming bytes run from ExchangeThread's poll loop to unpackHandler or the
 * downloader, and unpackthread posts each parsed frame to the static ctrlHandler. Public
 * operations serialize on commLock, the reader and the cancel methods share socketLock, and
 * callers go getInstance2, open, exchange or download, then close.
 */
package bluetooth.comm;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import audio.comm.adapter.CommData;
import com.landicorp.robert.comm.api.BaseCommApi;
import com.landicorp.robert.comm.api.BaseCommApi.CommMode;
import com.landicorp.robert.comm.api.BaseCommApi.SearchCallback;
import com.landicorp.robert.comm.api.CommCallback;
import com.landicorp.robert.comm.api.CommStatusListener;
import vellerel.download.BluetoothDownloader;
import vellerel.download.DeviceLog;

/**
 * Only getInstance2 creates an instance, since the constructor is private. The open and close
 * methods are synchronized on the instance and also take commLock, so an open, a close and an
 * exchange never overlap. The connect, read, control and unpack work runs on the worker threads
 * defined at the end of the class.
 */
public class BluetoothCommManager extends BaseCommApi {

    private static String version = "btNoACK_1.1.4.0804";

    public static String getVersion() {
        return version;
    }
    /**
     * Created lazily by getInstance2, which is synchronized on the class, so at most one manager
     * exists; later calls only swap its context.
     */
    private static BluetoothCommManager instance;
    /**
     * Static, so instance methods and the inner threads register receivers and reach the files
     * directory through whichever context the last getInstance2 call supplied.
     */
    private static Context context;
    /**
     * The close paths block on this for up to 3000 ms, or 500 ms in no-wait mode, and then close
     * it again, so each close waits afresh; anything that opens it lets a close end its wait
     * early.
     */
    static ConditionVariable aclDisconnectSignal = new ConditionVariable();
    /**
     * Service UUID used by every UUID-based socket creation in SetupConnectionThread; it is the
     * well-known Serial Port Profile UUID.
     */
    private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Tracks whether connectStateReceiver is registered on context, so the close paths and
     * getInstance2 unregister it only when set; the open paths set it only after their register
     * call succeeded.
     */
    private static boolean connectStateReceiverRegistered = false;
    /**
     * True only while ExchangeThread is inside InputStream.read. The cancel methods then close the
     * socket directly instead of trying socketLock, which the blocked reader holds for the whole
     * read.
     */
    private static boolean readBlockFlag = false;
    /**
     * Handler on CtrlThread's looper, assigned from inside that thread's run. It is null until the
     * looper starts and again after a close, so each sender checks it and posts nothing while it
     * is null.
     */
    static Handler ctrlHandler = null;
    /**
     * Raised by the close paths and lowered at the start of each open.
     */
    static boolean closeFlag = false;
    /**
     * Set to the device built from the address at open, before any connection exists, and cleared
     * by every close path.
     */
    static BluetoothDevice connectedDevice = null;
    /**
     * When true, SetupConnectionThread's constructor takes the three test slots instead of the
     * saved or default parameters and then turns this off again, so a preset applies to one open
     * only.
     */
    static boolean testMode = false;
    /**
     * Besides carrying a preset in, the three test slots are overwritten with the values each
     * SetupConnectionThread ends up using, and the connect paths store the method that actually
     * connected in testRfCommMethod.
     */
    private static short testRfCommMethod = -1;
    private static short testNeedPair = -1;
    private static short testSleepTime = -1;
    /**
     * Set by preset 13. While true, the setup thread skips its pre-connect sleeps and its 3-second
     * retry; both openDevice overloads clear it after their openSignal wait.
     */
    private static boolean noDelayMode = false;
    /**
     * Counts setup threads that found openFailed already set at one of their checkpoints and ended
     * without reporting.
     */
    private static int openFailedCount = 0;
    /**
     * One-shot setting: closeResource and closeDevice shorten the ACL wait to 500 ms and skip the
     * 1000 ms padding while it is true, then clear it.
     */
    private static boolean closeNoWaitAclBroadcast = false;
    /**
     * Static ACL_DISCONNECTED receiver registered on its own looper thread during an open; because
     * it belongs to whichever context registered it, getInstance2 unregisters it from the old
     * context before switching.
     */
    private static BroadcastReceiver connectStateReceiver = new BtDisconnectReceiver();

    /**
     * Saved parameters live at filesDir/btCommParam/btCommParams.xml; loadParams reads that path
     * and saveParams writes it.
     */
    private static final String catalog = "btCommParam";
    private static final String filename = "btCommParams.xml";

    /**
     * The connected socket, stored by SetupConnectionThread on success and handed to
     * BluetoothDownloader by download.
     */
    private BluetoothSocket socket;
    /**
     * Integer link state: 0 after a reset or failed open, 1 once a setup thread starts, 2 when
     * opened or reset by setConnectedState, 3 while exchangeData sends, 4 after a send or when a
     * frame arrives in state 2, 5 while a cancel is in flight.
     */
    private int commState;
    /**
     * The pending or running connect thread. The thread nulls this field itself when it gives up
     * or connects, so an open whose wait failed uses a non-null value to decide whether to start
     * its cleanup thread.
     */
    SetupConnectionThread setupThread;
    /**
     * Reader and writer over the connected socket; sendCommData writes through it,
     * SetupConnectionThread replaces it on each connect and the close paths cancel it.
     */
    private ExchangeThread exchangeThread;
    private BluetoothAdapter adapter;
    private boolean pendingReset = false;
    /**
     * Reentrant, so closeResourceInner can run from inside an open that already holds it.
     * unpackthread and AckTimeoutTask take it too, around state changes and handler posts. It is
     * released by explicit unlock calls, not in a finally block.
     */
    Lock commLock = null;
    /**
     * Created fresh by each open and nulled at close. ExchangeThread holds it for each
     * poll-and-read pass, and the cancel methods try it for up to one second before closing a
     * socket.
     */
    private Lock socketLock = null;
    /**
     * Goes true only after the setup thread reported success and the control and unpack threads
     * were started; exchange, cancel, download and close check it first.
     */
    private boolean opened = false;
    /**
     * True between the start of a send and exchangeData's return, and set by cancelExchange;
     * exchangeData refuses with -1 while it is true.
     */
    private boolean exchanging = false;
    private boolean waiting = false;
    /**
     * Written by SetupConnectionThread just before it opens openSignal and read by the open method
     * after the wait, so it has to be set before the signal opens.
     */
    private boolean setupSuccess = false;
    /**
     * The open methods block on this for up to 60000 ms; each return of SetupConnectionThread.run
     * that reports a result opens it.
     */
    private ConditionVariable openSignal = null;
    /**
     * Created per open and waited on for up to 40000 ms after createBond starts bonding, then
     * nulled.
     */
    ConditionVariable pairSignal = null;
    ConditionVariable sendSignal = null;
    int retryCount = 0;
    int pendingCount = 0;
    /**
     * Reset to 1000 ms by state resets and cancelExchange; exchangeData recomputes it from the
     * payload size.
     */
    long ackTimeout = 1000L;
    /**
     * Delay of the ack timer exchangeData schedules: the larger of the caller's timeout and
     * ackTimeout.
     */
    private long exchangeTimeout = 5000L;
    /**
     * Receives onDataSent from exchangeData. The callback-taking opens and the four-argument
     * exchangeData replace it; the other entry points keep the stored one.
     */
    CommCallback callback = null;
    /**
     * Looper thread on which the pairing and bond-state receiver runs during an open; quit when
     * the open finishes, whatever the outcome.
     */
    private HandlerThread broadcastThread = null;
    private Handler broadcastHandler = null;
    /**
     * Looper thread for the ACL disconnect receiver; it outlives a successful open and is quit at
     * close or on open failure.
     */
    private HandlerThread connectBroadcastThread = null;
    private Handler connectBroadcastHandler = null;
    /**
     * Set by the open method when its wait ends without success; the setup thread checks it
     * between attempts and ends silently once it is set.
     */
    private boolean openFailed = false;
    /**
     * True when the device was already bonded when the open began; a needPair 1 first attempt then
     * waits 1 s instead of 3 s.
     */
    private boolean bondedLastTime = false;
    boolean lrcError = false;
    boolean opening = false;
    boolean exchangeReplied = false;
    /**
     * Socket method, pre-connect delay and pairing choice for the current open.
     * SetupConnectionThread's constructor loads them from the saved file, the bundled defaults or
     * the test slots, and the connect paths save them back after success.
     */
    private short rfCommMethod = -1;
    private short sleepTime = -1;
    private short needPair = -1;
    /**
     * -1 at each open; set to 0 when the open goes on to connect without a finished bond, so a
     * successful connect then saves needPair as 0 and the next open skips bonding.
     */
    private short pairFailed = -1;
    private CtrlThread ctrlThread = null;
    private UnpackDataThread unpackThread = null;
    private Handler unpackHandler = null;
    /**
     * Waited on for up to 10000 ms after a failed open, while the cleanup thread started there
     * runs.
     */
    ConditionVariable connectSignal = null;
    /**
     * Loaded once from the bundled BluetoothCommParams.xml resource; used when no saved file
     * loads, and its sleep time decides the delay saved after a fallback connect.
     */
    private ConnectionParams defaultParams = null;
    /**
     * The most recent data frame handed to sendCommData by exchangeData.
     */
    private ResponseData sendingData = null;
    int rxBufferSize = 75536;
    int txBufferSize = 75536;
    String defaultPin = "0000";
    boolean reconnectPending = false;
    boolean readyFlag = false;
    private String macAddress = null;
    private boolean ackPending = false;
    private int retryIndex = 0;
    private boolean closeRequested = false;
    /**
     * Single-shot Timer per master-slave exchange; a new send cancels the previous one and the
     * close paths cancel it.
     */
    Timer ackTimer = null;
    private long lastSendTime = 0L;
    /**
     * -1 while closed; zeroValue (0) for MODE_MASTERSLAVE, oneValue (1) for MODE_DUPLEX. Only
     * master-slave exchanges arm the ack timer.
     */
    int communicationMode = -1;
    /**
     * Constants 0 and 1, fixed in the constructor and compared against communicationMode.
     */
    private final int zeroValue;
    private final int oneValue;
    boolean exchangeRequested; // if exchanging , true; else false.
    /**
     * Reset to false at each open and close; the setup thread skips every fallback attempt while
     * it is true.
     */
    private boolean closedBeforeConnect;
    BluetoothDevice lastDevice;
    /**
     * Reset to 0 at each open; after an unbonded pair wait, a value under 6 makes the open abort.
     */
    int bondCount;
    int frameCount;
    private boolean openWithParams;
    private Timer scanTimeoutTimer;
    /**
     * Snapshot of the bonded devices taken when a search starts.
     */
    Set<BluetoothDevice> scannedDevices;
    private BluetoothDownloader downloader;
    CommEventListener downloadCallback;
    /**
     * While true, ExchangeThread routes received bytes to the downloader instead of the unpacker,
     * and exchangeData, cancelExchange and a second download are refused.
     */
    boolean downloading;
    /**
     * Resumable parser state for unpackthread: the current step, bytes received but not yet
     * consumed, the current frame's data bytes, the frame being filled and the running XOR
     * checksum. Each open resets all of it under unpackLock.
     */
    UnpackState unpackState;
    ArrayList<Byte> rawData;
    ArrayList<Byte> frameData;
    CommFrame frame;
    byte lrc;
    Object unpackLock;
    private Object ackLock;
    /**
     * When false, exchangeData arms no ack timer; the close paths set it back to true if a
     * download was running.
     */
    private boolean ackTimerEnabled;
    /**
     * Reset at each open. When set, the setup thread gives up at its next checkpoint, and an open
     * whose setup had already succeeded tears the link down through closeResourceInner and returns
     * -2.
     */
    boolean breakOpen;
    /**
     * Reset at each open. Read after the pair wait to choose between aborting and connecting, and
     * by the setup thread as one of its reasons to stop.
     */
    boolean pairing;
    private int pairingState;
    SearchCallback discoveryCallback;
    Map<String, String> extraParams;
    /**
     * Read after the enable wait; the open fails with -2 unless it is true by then.
     */
    boolean adapterEnabled;
    ConditionVariable enableSignal;
    Context appContext;
    OpenState openState;
    /**
     * Fetched on the main thread, either directly in the constructor or through
     * AdapterStateHandler; every adapter call in the open, search and read paths goes through it.
     */
    private BluetoothAdapter defaultAdapter;
    private AdapterStateHandler adapterHandler;
    /**
     * Monitor the constructor waits on until AdapterStateHandler has fetched the adapter.
     */
    private Object adapterLock;
    private DiscoveryHandler discoveryHandler;
    /**
     * Serializes DiscoveryHandler's check-and-set of opening.
     */
    private Object discoveryLock;
    /**
     * Registered by startSearch on appContext for found, discovery-started and discovery-finished
     * broadcasts, and unregistered by stopSearch.
     */
    final BroadcastReceiver searchReceiver;
    private final BroadcastReceiver adapterStateReceiver;
    private BroadcastReceiver bondStateReceiver;
    /**
     * Header fields assembled across two parser steps each; they live in fields because a header
     * can be split between two received chunks.
     */
    private short frameLength;
    private int frameNumber;
    /**
     * Status listener notified by notifyUIStateChange; it starts null.
     */
    private CommStatusListener pendingCallback;
    boolean lastStateIsConnected;
    private String pendingMessage;
    private double calibrationValueA;
    private double calibrationValueB;
    private ConnectionParams currentParams;
    private boolean calibrating;
    private boolean shutdownPending;

    /**
     * Runs once, from getInstance2. It loads the bundled default parameters, seeds FrameUtil's
     * frame numbering and obtains the default adapter on the main thread, blocking the calling
     * thread until the adapter has been fetched.
     */
    private BluetoothCommManager(Context context) {
        this.zeroValue = 0;
        this.oneValue = 1;
        this.exchangeRequested = false;
        this.closedBeforeConnect = false;
        this.lastDevice = null;
        this.bondCount = 0;
        this.frameCount = 0;
        this.openWithParams = false;
        this.scanTimeoutTimer = null;
        this.scannedDevices = null;
        this.downloader = null;
        this.downloadCallback = null;
        this.downloading = false;
        this.unpackState = UnpackState.STX;
        this.rawData = new ArrayList<Byte>();
        this.frameData = new ArrayList<Byte>();
        this.frame = null;
        this.lrc = 0;
        this.unpackLock = new Object();
        this.ackLock = new Object();
        this.ackTimerEnabled = true;
        this.breakOpen = false;
        this.pairing = false;
        this.pairingState = -1;
        this.discoveryCallback = null;
        this.extraParams = null;
        this.adapterEnabled = false;
        this.enableSignal = null;
        this.appContext = null;
        this.openState = OpenState.NOTSTART;
        this.defaultAdapter = null;
        this.adapterHandler = new AdapterStateHandler(Looper.getMainLooper());
        this.adapterLock = new Object();
        this.discoveryHandler = new DiscoveryHandler(Looper.getMainLooper());
        this.discoveryLock = new Object();
        this.searchReceiver = new BluetoothSearchReceiver(this);
        this.adapterStateReceiver = new AdapterStateReceiver(this);
        this.bondStateReceiver = new BtPairingRequestReceiver(this);
        this.frameLength = 0;
        this.frameNumber = 0;
        this.pendingCallback = null;
        this.pendingMessage = null;
        this.calibrationValueA = 0.0;
        this.calibrationValueB = 0.0;
        this.currentParams = null;
        this.calibrating = false;
        this.shutdownPending = false;

        Log.w("BluetoothCommManager_noAck", "BluetoothManager version=" + version);
        BluetoothCommManager.context = context;
        this.commLock = new ReentrantLock();
        this.enableSignal = new ConditionVariable();
        this.openSignal = new ConditionVariable();
        this.connectSignal = new ConditionVariable();
        this.sendSignal = new ConditionVariable();
        this.adapterEnabled = false;
        this.opened = false;
        this.exchanging = false;
        this.unpackState = UnpackState.STX;
        this.rawData.clear();
        this.frameData.clear();
        this.lrc = 0;
        // Defaults come from a class-path resource, not from the saved file; the saved file is
        // read separately by each SetupConnectionThread.
        this.defaultParams = (ConnectionParams) new CommParamLoader<>("bluetooth")
                .loadFromResource("com/landicorp/liu/comm/api/BluetoothCommParams.xml");

        BtLogger.warn("BluetoothCommManager_noAck",
                "phone model=" + Build.MODEL + "," + "rfCommMethod=" + this.defaultParams.getRfCommMethod()
                        + ",SleepTime=" + this.defaultParams.getSleepTime() + ",needPair="
                        + this.defaultParams.getNeedPair());
        try {
            // Random is seeded with the constant 256, so the starting frame number is the same
            // each time a manager is created; the remainder can be negative, and the byte cast
            // keeps its low 8 bits.
            byte framNum = (byte) (new Random(256L).nextInt() % 256);
            BtLogger.warn("BluetoothCommManager_noAck", "creator fun--framNum =" + framNum);
            // Passes the seeded frame number to FrameUtil together with fixed arguments; any
            // exception is only printed, so construction carries on.
            FrameUtil.initialize(2048, (short) framNum, (short) 0, (byte) 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {// 如果主线程调用了创建实例，则直接获取适配器实例
            this.defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        } else {// 其它地方调用创建实例，则发消息至主线程获取
            // The request is posted while adapterLock is held, and AdapterStateHandler needs the
            // same lock to notify, so the notify cannot run before wait releases the lock and is
            // not lost. The wait has no timeout, so the main looper must be free to run the
            // handler while this thread waits.
            synchronized (adapterLock) {
                adapterHandler.obtainMessage(1).sendToTarget();
                try {
                    adapterLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns timing and flags to the closed state: both timeouts to their defaults, state 0, not
     * exchanging and not opened. All three close paths call it.
     */
    private void resetOpenState() {
        this.ackTimeout = 1000L;
        this.exchangeTimeout = 5000L;
        setCommState(0);
        this.exchanging = false;
        this.opened = false;
    }

    /**
     * Like resetOpenState but moves to state 2, with default timeouts and exchanging cleared,
     * leaving opened as it is.
     */
    final void setConnectedState() {
        this.ackTimeout = 1000L;
        this.exchangeTimeout = 5000L;
        setCommState(2);
        this.exchanging = false;
    }

    /**
     * Teardown used from inside an open when the user broke off a connect that had succeeded.
     * Unlike closeResource it neither takes commLock nor checks opened, since its caller already
     * holds the lock and opened is still false; it always waits the full 3000 ms for the ACL
     * signal and does not call the downloader's endDownload.
     */
    private void closeResourceInner() {
        BtLogger.warn("BluetoothCommManager_noAck", "closeResourceInner");
        // The close flags go up first, then a 20 ms pause gives ExchangeThread's loop, which tests
        // closeRequested on each pass, a chance to leave before its socket is closed.
        closeFlag = true;
        this.closeRequested = true;
        try {
            Thread.sleep(20L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.ackPending = false;

        if (ackTimer != null) {
            ackTimer.cancel();
            ackTimer = null;
        }

        // Quitting each looper ends CtrlThread and UnpackDataThread after pending what-0 messages
        // are removed; nulling the handler fields makes later senders skip their posts.
        if (ctrlHandler != null) {
            ctrlHandler.removeMessages(0);
            ctrlHandler.getLooper().quit();
            ctrlHandler = null;
            ctrlThread = null;
        }
        if (unpackHandler != null) {
            unpackHandler.removeMessages(0);
            unpackHandler.getLooper().quit();
            unpackHandler = null;
            unpackThread = null;
        }
        // cancel3 closes the setup thread's socket, which makes a blocking connect throw, and the
        // interrupt ends any of its sleeps.
        if (setupThread != null) {
            setupThread.cancel3();
            Thread thread = setupThread;
            try {
                thread.interrupt();
            } catch (Exception localException1) {
                BtLogger.warn("BluetoothCommManager_noAck",
                        "Exception-1-thread_temp.interrupt Exception:" + localException1);
            }
            setupThread = null;
        }
        // cancel2 closes the reading socket: directly if a read is blocked, otherwise after trying
        // socketLock for up to one second.
        if (exchangeThread != null) {
            exchangeThread.cancel2();
            exchangeThread = null;
        }
        long tempTime1 = System.currentTimeMillis();
        BtLogger.warn("BluetoothCommManager_noAck", "close--wait ACL disconnect broadcast");
        // Waits up to 3000 ms and returns early if aclDisconnectSignal is open; tempTime1 marks
        // the start for the minimum-duration check below, and close() afterwards re-arms the
        // signal for the next teardown.
        BluetoothCommManager.aclDisconnectSignal.block(3000L);
        try {
            Thread.sleep(100L);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        BluetoothCommManager.aclDisconnectSignal.close();
        if (this.connectBroadcastThread != null) {
            this.connectBroadcastThread.quit();
            this.connectBroadcastThread = null;
        } else {
            BtLogger.warn("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
        }
        BtLogger.warn("BluetoothCommManager_noAck",
                "closeResource()--ConnectStateReceiverRegistered=" + BluetoothCommManager.connectStateReceiverRegistered);
        // Unregistering a receiver that is not registered throws IllegalArgumentException; that is
        // logged, and the flag then keeps its value.
        if (BluetoothCommManager.connectStateReceiverRegistered) {
            try {
                BluetoothCommManager.context.unregisterReceiver(BluetoothCommManager.connectStateReceiver);
                BluetoothCommManager.connectStateReceiverRegistered = false;
            } catch (IllegalArgumentException localIllegalArgumentException) {
                BtLogger.warn("BluetoothCommManager_noAck", "Receiver not registered--13--");
            } catch (Exception localException2) {
                BtLogger.warn("BluetoothCommManager_noAck", "--unknown Exception catched--58--");
            }
        }
        resetOpenState();
        this.reconnectPending = false;
        // A download flagged as running is only marked ended here, and the ack timer is enabled
        // again for the next open.
        if (downloading) {
            BtLogger.error("BluetoothCommManager_noAck", "closeResourceInner:downloadFlag=true,reset it");
            this.downloading = false;
            this.ackTimerEnabled = true;
        }
        this.communicationMode = -1;
        this.exchangeRequested = false;
        this.pairingState = -1;
        this.closedBeforeConnect = false;
        BluetoothCommManager.connectedDevice = null;
        this.downloading = false;

        if (this.scanTimeoutTimer != null) {
            BtLogger.warn("BluetoothCommManager_noAck", "cancel mScanTimeoutTimer--9");
            scanTimeoutTimer.cancel();
            scanTimeoutTimer = null;
        }

        long tempTime2 = System.currentTimeMillis();
        BtLogger.warn("BluetoothCommManager_noAck",
                "tempTime2=" + tempTime2 + ",tempTime1=" + tempTime1 + ",tempTime2-tempTime1=" + (tempTime2 - tempTime1));
        // If the wait plus the 100 ms pause took under 2000 ms, another 1000 ms passes before
        // returning, so a teardown lasts at least about 1.1 s. Example: the signal opens after 300
        // ms, elapsed is about 400 ms, so the 1000 ms sleep runs.
        if ((tempTime2 - tempTime1) < 2000L) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
        }
        // socketLock is dropped last; the next open creates a new one.
        this.socketLock = null;
        BtLogger.warn("BluetoothCommManager_noAck", "closeResourceInner done");
    }

    /**
     * Returns the static context, which getInstance2 compares by identity against the caller's
     * context.
     */
    private Context getAppContext() {
        return BluetoothCommManager.context;
    }

    /**
     * Tells the status listener, if one is set, that the link state changed.
     */
    final void notifyUIStateChange(int state) {
        if (this.pendingCallback != null) {
            this.pendingCallback.onStateChanged(state);
        }
    }

    final int getCommState() {
        return this.commState;
    }

    /**
     * Public teardown that serializes through commLock and does nothing if not opened. Being
     * synchronized like the open methods, a call made while another thread is inside an open waits
     * until that open returns. Order matters: close flags first so the reader loop stops, then the
     * download, ack timer, control and unpack loopers, the setup and exchange threads, then the
     * ACL wait, the receiver and the state reset.
     */
    public synchronized void closeResource() {
        this.commLock.lock();

        // Each return releases commLock by hand, so any new early exit must unlock too.
        if (!this.opened) {
            BtLogger.warn("BluetoothCommManager_noAck", "closeResource--not open");
            this.commLock.unlock();
            return;
        }

        BtLogger.warn("BluetoothCommManager_noAck", "closing Resource");
        closeFlag = true;
        this.closeRequested = true;
        try {
            Thread.sleep(20L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.ackPending = false;
        // A running download is ended before its socket is torn down.
        if (this.downloading && downloader != null) {
            downloader.endDownload();
        }
        if (this.ackTimer != null) {
            this.ackTimer.cancel();
            this.ackTimer = null;
        }

        if (ctrlHandler != null) {
            ctrlHandler.removeMessages(0);
            ctrlHandler.getLooper().quit();
            ctrlHandler = null;
            this.ctrlThread = null;
        }
        if (this.unpackHandler != null) {
            this.unpackHandler.removeMessages(0);
            this.unpackHandler.getLooper().quit();
            this.unpackHandler = null;
            this.unpackThread = null;
        }
        if (this.setupThread != null) {
            this.setupThread.cancel3();
            Thread thread = this.setupThread;
            try {
                thread.interrupt();
            } catch (Exception localException1) {
                BtLogger.warn("BluetoothCommManager_noAck",
                        "Exception-1-thread_temp.interrupt Exception:" + localException1);
            }
            this.setupThread = null;
        }
        if (this.exchangeThread != null) {
            this.exchangeThread.cancel2();
            this.exchangeThread = null;
        }
        long tempTime1 = System.currentTimeMillis();
        BtLogger.warn("BluetoothCommManager_noAck", "close--wait ACL disconnect broadcast");

        // closeNoWaitAclBroadcast, which download sets just before calling this method, shortens
        // the ACL wait to 500 ms.
        if (!BluetoothCommManager.closeNoWaitAclBroadcast) {
            // time for device send ACL disconnect broadcast
            BluetoothCommManager.aclDisconnectSignal.block(3000L);
        } else {
            BluetoothCommManager.aclDisconnectSignal.block(500L);
        }

        try {
            Thread.sleep(100L);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        BluetoothCommManager.aclDisconnectSignal.close();
        if (this.connectBroadcastThread != null) {
            this.connectBroadcastThread.quit();
            this.connectBroadcastThread = null;
        } else {
            BtLogger.warn("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
        }
        BtLogger.warn("BluetoothCommManager_noAck",
                "closeResource()--ConnectStateReceiverRegistered=" + BluetoothCommManager.connectStateReceiverRegistered);
        if (BluetoothCommManager.connectStateReceiverRegistered) {
            try {
                BluetoothCommManager.context.unregisterReceiver(BluetoothCommManager.connectStateReceiver);
                BluetoothCommManager.connectStateReceiverRegistered = false;
            } catch (IllegalArgumentException localIllegalArgumentException) {
                BtLogger.warn("BluetoothCommManager_noAck", "Receiver not registered--13--");
            } catch (Exception localException2) {
                BtLogger.warn("BluetoothCommManager_noAck", "--unknown Exception catched--57--");
            }
        }
        resetOpenState();
        this.reconnectPending = false;

        if (downloading) {
            BtLogger.error("BluetoothCommManager_noAck", "closeDevice:downloadFlag=true,reset it");
            this.downloading = false;
            this.ackTimerEnabled = true;
        }
        this.communicationMode = -1;
        this.exchangeRequested = false;
        this.pairingState = -1;
        this.closedBeforeConnect = false;
        BluetoothCommManager.connectedDevice = null;
        this.downloading = false;

        if (this.scanTimeoutTimer != null) {
            BtLogger.warn("BluetoothCommManager_noAck", "cancel mScanTimeoutTimer--9");
            scanTimeoutTimer.cancel();
            scanTimeoutTimer = null;
        }

        long tempTime2 = System.currentTimeMillis();
        BtLogger.warn("BluetoothCommManager_noAck",
                "tempTime2=" + tempTime2 + ",tempTime1=" + tempTime1 + ",tempTime2-tempTime1=" + (tempTime2 - tempTime1));
        // The 1000 ms padding is skipped in no-wait mode, so a close after download returns
        // sooner.
        if ((!BluetoothCommManager.closeNoWaitAclBroadcast) && ((tempTime2 - tempTime1) < 2000L)) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
        }
        // The no-wait setting is cleared so it affects this one close only.
        BluetoothCommManager.closeNoWaitAclBroadcast = false;
        this.socketLock = null;
        this.commLock.unlock();
        BtLogger.warn("BluetoothCommManager_noAck", "closing Resource end");
    }

    /**
     * Same teardown as closeResource, reached through the BaseCommApi interface; the steps, their
     * order and the locking match, with only the log text and the order of two independent resets
     * differing.
     */
    @Override
    public synchronized void closeDevice() {

        // Lock first, then the opened check; the early return releases the lock explicitly because
        // no finally block guards it.
        this.commLock.lock();
        if (!this.opened) {
            BtLogger.warn("BluetoothCommManager_noAck", "closeDevice--not open");
            this.commLock.unlock();
            return;
        }

        BtLogger.warn("BluetoothCommManager_noAck", "closing device");
        // As in closeResource, the close flags and the 20 ms pause come before any thread is
        // stopped, so the reader loop can see closeRequested first.
        closeFlag = true;
        this.closeRequested = true;
        try {
            Thread.sleep(20L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        this.ackPending = false;
        if (this.downloading && downloader != null) {
            downloader.endDownload();
        }

        if (ackTimer != null) {
            ackTimer.cancel();
            ackTimer = null;
        }

        if (ctrlHandler != null) {
            ctrlHandler.removeMessages(0);
            ctrlHandler.getLooper().quit();
            ctrlHandler = null;
            ctrlThread = null;
        }
        if (unpackHandler != null) {
            unpackHandler.removeMessages(0);
            unpackHandler.getLooper().quit();
            unpackHandler = null;
            unpackThread = null;
        }
        if (setupThread != null) {
            setupThread.cancel3();
            Thread thread = setupThread;
            try {
                thread.interrupt();
            } catch (Exception localException1) {
                BtLogger.warn("BluetoothCommManager_noAck",
                        "Exception-1-thread_temp.interrupt Exception:" + localException1);
            }
            setupThread = null;
        }
        if (exchangeThread != null) {
            exchangeThread.cancel2();
            exchangeThread = null;
        }
        long tempTime1 = System.currentTimeMillis();
        BtLogger.warn("BluetoothCommManager_noAck", "close--wait ACL disconnect broadcast");

        if (!BluetoothCommManager.closeNoWaitAclBroadcast) {
            // time for device send ACL disconnect broadcast
            BluetoothCommManager.aclDisconnectSignal.block(3000L);
        } else {
            BluetoothCommManager.aclDisconnectSignal.block(500L);
        }

        try {
            Thread.sleep(100L);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        BluetoothCommManager.aclDisconnectSignal.close();
        if (connectBroadcastThread != null) {
            connectBroadcastThread.quit();
            connectBroadcastThread = null;
        } else {
            BtLogger.warn("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
        }
        BtLogger.warn("BluetoothCommManager_noAck",
                "closeResource()--ConnectStateReceiverRegistered=" + connectStateReceiverRegistered);
        if (connectStateReceiverRegistered) {
            try {
                context.unregisterReceiver(connectStateReceiver);
                connectStateReceiverRegistered = false;
            } catch (IllegalArgumentException localIllegalArgumentException) {
                BtLogger.warn("BluetoothCommManager_noAck", "Receiver not registered--13--");
            } catch (Exception localException2) {
                BtLogger.warn("BluetoothCommManager_noAck", "--unknown Exception catched--55--");
            }
        }
        // reconnectPending and the open state are reset only after the receivers are gone, so
        // nothing registered in the open outlives the reset.
        this.reconnectPending = false;
        resetOpenState();

        if (downloading) {
            BtLogger.error("BluetoothCommManager_noAck", "closeDevice:downloadFlag=true,reset it");
            this.downloading = false;
            this.ackTimerEnabled = true;
        }
        this.communicationMode = -1;
        this.exchangeRequested = false;
        this.pairingState = -1;
        this.closedBeforeConnect = false;
        connectedDevice = null;
        this.downloading = false;

        // A search timer still pending would call stopSearch after the link is closed, so it is
        // cancelled with the rest.
        if (scanTimeoutTimer != null) {
            BtLogger.warn("BluetoothCommManager_noAck", "cancel mScanTimeoutTimer--7");
            scanTimeoutTimer.cancel();
            scanTimeoutTimer = null;
        }

        long tempTime2 = System.currentTimeMillis();
        BtLogger.warn("BluetoothCommManager_noAck",
                "tempTime2=" + tempTime2 + ",tempTime1=" + tempTime1 + ",tempTime2-tempTime1=" + (tempTime2 - tempTime1));
        // The padding sleep keeps consecutive close and open calls at least about 1.1 s apart
        // unless no-wait mode was set.
        if ((!closeNoWaitAclBroadcast) && ((tempTime2 - tempTime1) < 2000L)) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
        }
        // Cleared here so a later close waits the full time again.
        closeNoWaitAclBroadcast = false;
        this.socketLock = null;
        this.commLock.unlock();
        BtLogger.warn("BluetoothCommManager_noAck", "closing device end");
    }

    /**
     * Reads opened without commLock; a caller can see false while an open is still inside its 60 s
     * wait.
     */
    @Override
    public boolean isOpened() {
        return opened;
    }

    /**
     * Only getInstance2 calls this, after unregistering the static receiver from the previous
     * context.
     */
    private void setContext(Context paramContext) {
        context = paramContext;
    }

    private void setCommState(int state) {
        commState = state;
    }

    /**
     * Static setting consumed and cleared by the next closeResource or closeDevice; download sets
     * it right before closing.
     */
    public static void setCloseNoWaitAclBroadcast(boolean enable) {
        BtLogger.warn("BluetoothCommManager_noAck", "setCloseNoWaitAclBroadcast--enable=" + enable);
        closeNoWaitAclBroadcast = enable;
    }

    /**
     * Reads the saved parameters from the files-directory path and returns null when the file is
     * missing or CommParamHolder fails to load it; SetupConnectionThread then falls back to
     * defaultParams.
     */
    private ConnectionParams loadParams(Context context) {
        CommParamHolder holder = new CommParamHolder();
        File cacheDir = context.getFilesDir();
        File catalogDir = new File(cacheDir.getPath() + File.separator + catalog);
        File file = new File(cacheDir.getPath() + File.separator + catalog + File.separator + filename);

        // A file that exists but fails to load is treated the same as a missing one.
        if (file.exists()) {
            BtLogger.warn("BluetoothCommManager_noAck", "Load path = " + file.getAbsolutePath());
            if (holder.loadParams(file.getAbsolutePath())) {
                BtLogger.warn("BluetoothCommManager_noAck", "load path success!");
                BtLogger.warn("BluetoothCommManager_noAck", "load--commparams = " + holder.getParams().toString());
                return holder.getParams();
            } else {
                BtLogger.warn("BluetoothCommManager_noAck", "load--load path failure!");
                return null;
            }
        } else {
            BtLogger.warn("BluetoothCommManager_noAck", "load-- " + file.toString() + ",not exist ");
            return null;
        }
    }

    /**
     * Sends a cancel frame of type 67 with no payload under commLock. Returns -2 if not opened, -4
     * while downloading, -3 if the state is already 5, else 0 once the frame has been handed to
     * sendCommData; the method leaves the state at 5, so a second call then gets -3.
     */
    @Override
    public int cancelExchange() {
        this.commLock.lock();
        BtLogger.error("BluetoothCommManager_noAck", "cancelExchange");
        if (!opened) {
            BtLogger.error("BluetoothCommManager_noAck", "exhangeData Device is not open");
            this.commLock.unlock();
            return -2;
        }

        if (this.downloading) {
            BtLogger.error("BluetoothCommManager_noAck", "cancelExchange: is downloading state,you cann't do anything ");
            this.commLock.unlock();
            return -4;
        }

        if (getCommState() == 5) {
            BtLogger.error("BluetoothCommManager_noAck", "canceling ,can't cancel exchange again");
            this.commLock.unlock();
            return -3;
        }

        // An exchange still awaiting its reply stops being marked as requested before the cancel
        // goes out.
        if (this.exchangeRequested == true) {
            this.exchangeRequested = false;
        }
        setCommState(5);
        this.exchanging = true;
        this.retryCount = 0;
        this.ackTimeout = 1000L;
        // The cancel frame goes through the same packing and write path as exchange data, after
        // retryCount and ackTimeout are reset.
        sendCommData(new ResponseData((byte) 67, null));
        this.commLock.unlock();
        return 0;
    }

    /**
     * Class-synchronized singleton factory. A context that is not the same object as the stored
     * one replaces it, after the static ACL receiver is unregistered through the old context,
     * because the unregister must go through the context that registered it. Identity, not equals,
     * is compared.
     */
    public static synchronized BluetoothCommManager getInstance2(Context context) {
        BtLogger.warn("BluetoothCommManager_noAck", "getInstance(Context ctx) begin!Context=" + context);
        Log.w("BluetoothCommManager_noAck", "BluetoothManager version=" + version);
        if (null == instance) {
            BtLogger.warn("BluetoothCommManager_noAck", "mBtCommManager == null, creat a new mBtCommManager!");
            instance = new BluetoothCommManager(context);
        } else {
            // Any different Context object, even one for the same application, takes this branch.
            if (context != instance.getAppContext()) {
                BtLogger.warn("BluetoothCommManager_noAck", "context is not equal last, refresh it!");
                BtLogger.warn("BluetoothCommManager_noAck",
                        "getInstance()--ConnectStateReceiverRegistered=" + connectStateReceiverRegistered);
                if ((connectStateReceiverRegistered) && (connectStateReceiver != null)) {
                    BtLogger.warn("BluetoothCommManager_noAck", "unregister bluetoothConnectStateRequest Receiver");
                    try {
                        BluetoothCommManager.context.unregisterReceiver(connectStateReceiver);
                        connectStateReceiverRegistered = false;
                    } catch (IllegalArgumentException localIllegalArgumentException) {
                        BtLogger.warn("BluetoothCommManager_noAck", "Receiver not registered--1--");
                    } catch (Exception localException) {
                        BtLogger.warn("BluetoothCommManager_noAck", "--unknown Exception catched--1--");
                    }
                }
                // Only the static context is swapped; the instance and its per-open state stay as
                // they are.
                instance.setContext(context);
            }
        }
        return instance;

    }

    /**
     * Loads one of the presets into the test slots that the next SetupConnectionThread
     * construction consumes. Indexes 1 to 12 set needPair, rfCommMethod and sleepTime; 0 and
     * unknown indexes switch test mode off; 13 switches it off but sets noDelayMode. With testmode
     * false only the flag changes.
     */
    public static void setTestParameter(boolean testmode, short paramIndex) {
        BtLogger.warn("BluetoothCommManager_noAck",
                "setTestBluetoothParameter:testMode=" + testmode + ",para=" + paramIndex);
        testMode = testmode;
        if (testMode) {
            // Presets come in groups of four per method: 1 to 4 use method 3, 5 to 8 method 1, 9
            // to 12 method 2; inside a group needPair runs 0, 0, 1, 1 and sleepTime 3000, 1000,
            // 3000, 1000. Example: index 10 gives needPair 0, method 2, sleep 1000.
            switch (paramIndex) {
                case 0:
                    testMode = false;
                    break;
                case 1:
                    testNeedPair = 0;
                    testRfCommMethod = 3;
                    testSleepTime = 3000;
                    break;
                case 2:
                    testNeedPair = 0;
                    testRfCommMethod = 3;

                    testSleepTime = 1000;
                    break;
                case 3:
                    testNeedPair = 1;
                    testRfCommMethod = 3;

                    testSleepTime = 3000;
                    break;
                case 4:
                    testNeedPair = 1;
                    testRfCommMethod = 3;

                    testSleepTime = 1000;
                    break;
                case 5:
                    testNeedPair = 0;
                    testRfCommMethod = 1;

                    testSleepTime = 3000;
                    break;
                case 6:
                    testNeedPair = 0;
                    testRfCommMethod = 1;

                    testSleepTime = 1000;
                    break;
                case 7:
                    testNeedPair = 1;
                    testRfCommMethod = 1;

                    testSleepTime = 3000;
                    break;
                case 8:
                    testNeedPair = 1;
                    testRfCommMethod = 1;

                    testSleepTime = 1000;
                    break;
                case 9:
                    testNeedPair = 0;
                    testRfCommMethod = 2;

                    testSleepTime = 3000;
                    break;
                case 10:
                    testNeedPair = 0;
                    testRfCommMethod = 2;

                    testSleepTime = 1000;
                    break;
                case 11:
                    testNeedPair = 1;
                    testRfCommMethod = 2;

                    testSleepTime = 3000;
                    break;
                case 12:
                    testNeedPair = 1;
                    testRfCommMethod = 2;

                    testSleepTime = 1000;
                    break;
                case 13:
                    // Preset 13 leaves the test slots as they were; it only removes the delays.
                    testMode = false;
                    noDelayMode = true;
                    BtLogger.warn("BluetoothCommManager_noAck", "setTestBluetoothParameter--user set no delay");
                    break;
                default:
                    testMode = false;
                    break;
            }
            BtLogger.warn("BluetoothCommManager_noAck",
                    "user set btParameter:needPair=" + testNeedPair + ",RfCommMethodNum=" + testRfCommMethod + ",SleepTime=" + testSleepTime);
        }
    }

    /**
     * Open with caller-supplied connection parameters, reached from the CommData openDevice
     * overload. It follows the three-argument openDevice sequence but routes the parameters
     * through the test slots and sets openWithParams, which makes the setup thread stop after its
     * first connect attempt instead of retrying and falling back. Returns 0 on success or if
     * already open, -1 for a bad address, -3 for a bad mode or a wait past 59 s, else -2.
     */
    public synchronized int tryOpenDevice2(String identifiers, ConnectionParams bluetoothParam, CommCallback cb, CommMode mode) {
        this.commLock.lock();

        // Already open returns success without touching the link; everything below runs only from
        // a closed state.
        if (opened) {
            this.commLock.unlock();
            return 0;
        }

        BtLogger.warn("BluetoothCommManager_noAck", "tryOpenDevice(identifiers,bluetoothParam,cb,mode)");
        BtLogger.warn("BluetoothCommManager_noAck", "mac=" + identifiers);

        // The mode picks communicationMode; any other mode fails with -3 before any other per-open
        // state is touched.
        if (mode == CommMode.MODE_DUPLEX) {
            this.communicationMode = oneValue;
            BtLogger.warn("BluetoothCommManager_noAck",
                    "tryOpenDevice with callback--CommunicationMode=MODE_DUPLEX");
        } else if (mode == CommMode.MODE_MASTERSLAVE) {
            this.communicationMode = zeroValue;
            BtLogger.warn("BluetoothCommManager_noAck",
                    "tryOpenDevice with callback--CommunicationMode=MODE_MASTERSLAVE");
        } else {
            BtLogger.warn("BluetoothCommManager_noAck", "tryOpenDevice with callback--CommunicationMode error");
            this.commLock.unlock();
            return -3;
        }

        // opening also serves as DiscoveryHandler's finished flag, so an open that starts during a
        // search keeps that search from reporting onSearchFinished.
        this.opening = true;

        BaseCommApi.prepareOpen();
        this.macAddress = identifiers;
        this.callback = cb;
        this.ackPending = false;
        this.retryIndex = 0;

        this.pairingState = -1;
        this.closedBeforeConnect = false;
        // A fresh pairSignal and socketLock per open, so a signal or lock left from an earlier
        // attempt cannot release this one.
        this.pairSignal = new ConditionVariable();
        this.bondCount = 0;
        this.breakOpen = false;
        readBlockFlag = false;
        this.pairing = false;
        this.socketLock = new ReentrantLock();
        closeFlag = false;
        this.openFailed = false;
        this.lrcError = false;
        this.exchangeReplied = false;
        this.frameCount = 0;

        this.pairFailed = -1;
        this.openWithParams = true;
        // A pending search timer would call stopSearch in the middle of the open, so it is
        // cancelled first.
        if (this.scanTimeoutTimer != null) {
            BtLogger.warn("BluetoothCommManager_noAck", "tryOpenDevice with callback--cancel mScanTimeoutTimer--6");
            scanTimeoutTimer.cancel();
            scanTimeoutTimer = null;
        }
        // The parser is reset under unpackLock so bytes of a half-parsed frame from an earlier
        // link cannot mix with the new one.
        synchronized (unpackLock) {
            unpackState = UnpackState.STX;
            this.rawData.clear();
            this.frameData.clear();
            this.frame = new CommFrame();
            this.lrc = 0;
        }
        // 检查蓝牙地址是否有用
        if (!BluetoothAdapter.checkBluetoothAddress(identifiers)) {
            // Reached for an address that checkBluetoothAddress rejects, for instance one with
            // lower-case hex digits; no receiver has been registered yet, so only the lock needs
            // releasing.
            BtLogger.error("BluetoothCommManager_noAck",
                    "tryOpenDevice with callback--bluetooth device is not legal," + identifiers);
            this.commLock.unlock();
            return -1;
        }
        // The adapter captured in the constructor is used; the device is recorded as lastDevice
        // and as the static connectedDevice before any link exists.
        adapter = defaultAdapter;
        BluetoothDevice device = adapter.getRemoteDevice(identifiers);
        lastDevice = device;
        BluetoothCommManager.connectedDevice = device;

        // With Bluetooth off, the adapter STATE_CHANGED receiver is registered on a temporary
        // looper thread, enable() is requested, and the open waits up to 10000 ms for enableSignal
        // before reading adapterEnabled. Each failure quits the temporary thread and returns -2.
        if (!adapter.isEnabled()) {
            BtLogger.error("BluetoothCommManager_noAck", "tryOpenDevice with callback--Bluetooth is not open,opening now!");
            HandlerThread ht = new HandlerThread("BluetoothOPThread");
            ht.start();
            Handler mHandler = new Handler(ht.getLooper());
            try {
                // A 200 ms pause after starting the looper thread, before its handler is used for
                // registering.
                Thread.sleep(200L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }

            try {
                BluetoothCommManager.context.registerReceiver(this.adapterStateReceiver,
                        new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null, mHandler);
            } catch (IllegalStateException localIllegalStateException1) {
                localIllegalStateException1.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck", "tryOpenDevice with callback--IllegalStateException--1-5-");
                ht.quit();
                this.commLock.unlock();
                return -2;
            } catch (Exception localException1) {
                localException1.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck",
                        "tryOpenDevice with callback--registerReceiver-unknow Exception catched--15--");
                ht.quit();
                this.commLock.unlock();
                return -2;
            }

            // enable() returning false means the request was refused, so the receiver is removed
            // again at once.
            if (!adapter.enable()) {
                BtLogger.error("BluetoothCommManager_noAck", "tryOpenDevice with callback--Bluetooth is opening failed !");
                try {
                    BluetoothCommManager.context.unregisterReceiver(adapterStateReceiver);
                } catch (IllegalArgumentException localIllegalArgumentException) {
                    BtLogger.warn("BluetoothCommManager_noAck", "tryOpenDevice with callback--IllegalArgumentException");
                } catch (Exception localException2) {
                    BtLogger.warn("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--unknown Exception catched--41--");
                }
                ht.quit();
                this.commLock.unlock();
                return -2;
            }
            // close() after block() re-arms the signal for the next open that has to enable the
            // adapter.
            this.enableSignal.block(10000L);
            this.enableSignal.close();
            try {
                BluetoothCommManager.context.unregisterReceiver(adapterStateReceiver);
            } catch (IllegalArgumentException localIllegalArgumentException) {
                BtLogger.warn("BluetoothCommManager_noAck", "tryOpenDevice with callback--IllegalArgumentException");
            } catch (Exception localException3) {
                BtLogger.warn("BluetoothCommManager_noAck",
                        "tryOpenDevice with callback--unknown Exception catched--42--");
            }
            ht.quit();
            // adapterEnabled is read after the wait whether it ended by signal or by timeout.
            if (!this.adapterEnabled) {
                this.commLock.unlock();
                return -2;
            }
        }

        // A discovery in progress is cancelled before connecting; cancelDiscovery is called again
        // unconditionally just before bonding starts.
        if (adapter.isDiscovering()) {
            BtLogger.error("BluetoothCommManager_noAck", "tryOpenDevice with callback--is discovering, cancelDisCovery");
            adapter.cancelDiscovery();
        }

        // Pairing-request and bond-state broadcasts are delivered on broadcastThread, with the
        // highest priority so this receiver gets them ahead of lower-priority receivers.
        this.broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
        this.broadcastThread.start();
        this.broadcastHandler = new Handler(this.broadcastThread.getLooper());
        IntentFilter filterTemp = new IntentFilter();
        filterTemp.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        filterTemp.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        filterTemp.setPriority(Integer.MAX_VALUE);
        try {
            BluetoothCommManager.context.registerReceiver(this.bondStateReceiver, filterTemp, null,
                    this.broadcastHandler);
        } catch (IllegalStateException localIllegalStateException2) {
            localIllegalStateException2.printStackTrace();
            BtLogger.error("BluetoothCommManager_noAck", "tryOpenDevice with callback--IllegalStateException--2-5-");
            this.broadcastThread.quit();
            this.commLock.unlock();
            return -2;
        } catch (Exception localException4) {
            localException4.printStackTrace();
            BtLogger.error("BluetoothCommManager_noAck",
                    "tryOpenDevice with callback--registerReceiver-unknow Exception catched--16--");
            this.broadcastThread.quit();
            this.commLock.unlock();
            return -2;
        }
        // closeRequested is cleared only once the receivers are up; ExchangeThread's loop runs
        // while it is false.
        this.closeRequested = false;

        BtLogger.warn("BluetoothCommManager_noAck",
                "tryOpenDevice with callback--ConnectStateReceiverRegistered=" + connectStateReceiverRegistered);
        // The ACL receiver is set up only when the static flag says it is not registered; the
        // unregister tried first removes a leftover registration and, when there is none, throws
        // IllegalArgumentException, which is logged.
        if (!connectStateReceiverRegistered) {
            try {
                BluetoothCommManager.context.unregisterReceiver(connectStateReceiver);
                connectStateReceiverRegistered = false;
            } catch (IllegalArgumentException localIllegalArgumentException) {
                BtLogger.warn("BluetoothCommManager_noAck",
                        "tryOpenDevice with callback--Receiver not registered--8--");
            } catch (Exception localException5) {
                BtLogger.warn("BluetoothCommManager_noAck",
                        "tryOpenDevice with callback--unknown Exception catched--43--");
            }
            // The ACL_DISCONNECTED receiver gets its own looper thread that stays up after a
            // successful open; only a close or a failed open quits it.
            this.connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
            this.connectBroadcastThread.start();
            this.connectBroadcastHandler = new Handler(this.connectBroadcastThread.getLooper());
            IntentFilter filterTemp2 = new IntentFilter();
            filterTemp2.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");

            filterTemp2.setPriority(Integer.MAX_VALUE);
            try {
                BluetoothCommManager.context.registerReceiver(BluetoothCommManager.connectStateReceiver, filterTemp2, null,
                        this.connectBroadcastHandler);
            } catch (IllegalStateException localIllegalStateException3) {
                localIllegalStateException3.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck",
                        "tryOpenDevice with callback--IllegalStateException--3-5-");
                // A failed registration undoes the pairing receiver and both looper threads before
                // returning -2.
                this.broadcastThread.quit();
                try {
                    BluetoothCommManager.context.unregisterReceiver(this.bondStateReceiver);
                } catch (IllegalArgumentException localIllegalArgumentException) {
                    BtLogger.error("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                } catch (Exception localException6) {
                    BtLogger.warn("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--unknown Exception catched--44--");
                }
                this.connectBroadcastThread.quit();
                this.commLock.unlock();
                return -2;
            } catch (Exception localException7) {
                localException7.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck",
                        "tryOpenDevice with callback--registerReceiver-unknow Exception catched--17--");
                this.broadcastThread.quit();
                try {
                    BluetoothCommManager.context.unregisterReceiver(this.bondStateReceiver);
                } catch (IllegalArgumentException localIllegalArgumentException) {
                    BtLogger.error("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                } catch (Exception localException8) {
                    BtLogger.warn("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--unknown Exception catched--44--");
                }
                this.connectBroadcastThread.quit();
                this.commLock.unlock();
                return -2;
            }
            connectStateReceiverRegistered = true;
        }
        BtLogger.warn("BluetoothCommManager_noAck",
                "user indicate para:RfCommMethod=" + bluetoothParam.getRfCommMethod() + ",SleepTime="
                        + bluetoothParam.getSleepTime() + ",NeedPair=" + bluetoothParam.getNeedPair());
        // Calls setTestParameter with testmode true and the preset index ConnectionParams gives
        // for the caller's three values; the SetupConnectionThread constructor two lines below
        // reads the test slots while testMode is on and then turns it off. An index outside 1 to
        // 12 leaves test mode off, and the saved or default values apply.
        setTestParameter(true, new ConnectionParams(bluetoothParam.getRfCommMethod(), bluetoothParam.getSleepTime(), bluetoothParam.getNeedPair()).presetIndex);
        this.setupSuccess = false;
        // The setup thread has to be constructed before the needPair check below, because its
        // constructor is what loads needPair, sleepTime and rfCommMethod for this open.
        this.setupThread = new SetupConnectionThread(device);
        BtLogger.warn("BluetoothCommManager_noAck", "tryOpenDevice with callback----cancelDiscovery");
        adapter.cancelDiscovery();
        BtLogger.warn("BluetoothCommManager_noAck", "phone model=" + Build.MODEL);
        // needPair 0 skips bonding and starts the connect straight away.
        if (this.needPair == 0) {
            BtLogger.warn("BluetoothCommManager_noAck",
                    "tryOpenDevice with callback--par file indicate this phone can not pair here.");
            this.setupThread.setDaemon(true);
            this.setupThread.start();
            setCommState(1);
        } else if (device.getBondState() == 10) {
            // The branch runs for bond state 10, BluetoothDevice.BOND_NONE: the device gets a
            // createBond call through reflection.
            this.bondedLastTime = false;

            try {
                // createBond returning false means bonding did not start; the connect is tried
                // anyway.
                if (!ReflectionBluetoothUtils.createBond(device.getClass(), device)) {
                    BtLogger.error("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--ClsUtils.createBond fail.");
                    this.setupThread.setDaemon(true);
                    this.setupThread.start();
                    setCommState(1);
                } else {
                    BtLogger.warn("BluetoothCommManager_noAck", "tryOpenDevice with callback--wait pair");
                    // Waits up to 40000 ms for pairSignal; ret is false when the wait timed out.
                    // Bond state 12 is BluetoothDevice.BOND_BONDED.
                    boolean ret = pairSignal.block(40000L);
                    this.pairSignal.close();
                    this.pairSignal = null;
                    if (device.getBondState() == 12) {
                        this.setupThread.setDaemon(true);
                        this.setupThread.start();
                        setCommState(1);
                    } else {
                        BtLogger.debug("BluetoothCommManager_noAck",
                                "pairing=" + this.pairing + ",block ret=" + ret + ",creabBondCount=" + this.bondCount);
                        // Not bonded after the wait: with no pairing in progress and a timed-out
                        // wait, it connects without a bond and marks pairFailed 0. Pairing still
                        // in progress or bondCount under 6 aborts with -2 after undoing the
                        // receivers and cancelling the unstarted setup thread; otherwise it also
                        // connects with pairFailed 0. Example: pairing false, ret true, bondCount
                        // 3 aborts.
                        if (!this.pairing && !ret) {
                            this.pairFailed = 0;
                            this.setupThread.setDaemon(true);
                            this.setupThread.start();
                            setCommState(1);
                        } else {
                            if (this.pairing || this.bondCount < 6) {
                                this.broadcastThread.quit();
                                try {
                                    BluetoothCommManager.context.unregisterReceiver(this.bondStateReceiver);
                                } catch (IllegalArgumentException localIllegalArgumentException) {
                                    BtLogger.error("BluetoothCommManager_noAck",
                                            "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                                } catch (Exception localException9) {
                                    BtLogger.warn("BluetoothCommManager_noAck",
                                            "tryOpenDevice with callback--unknown Exception catched--45--");
                                }
                                if (this.connectBroadcastThread != null) {
                                    this.connectBroadcastThread.quit();
                                    this.connectBroadcastThread = null;
                                } else {
                                    BtLogger.warn("BluetoothCommManager_noAck",
                                            "tryOpenDevice with callback--broadcastThreadConnect=null");
                                }
                                try {
                                    BluetoothCommManager.context.unregisterReceiver(BluetoothCommManager.connectStateReceiver);
                                    BluetoothCommManager.connectStateReceiverRegistered = false;
                                } catch (IllegalArgumentException localIllegalArgumentException) {
                                    BtLogger.warn("BluetoothCommManager_noAck",
                                            "tryOpenDevice with callback--Receiver not registered--133--");
                                } catch (Exception localException10) {
                                    BtLogger.warn("BluetoothCommManager_noAck",
                                            "tryOpenDevice with callback--unknown Exception catched--46--");
                                }
                                // The state goes back to 0 and the setup thread, never started,
                                // has its socket closed; nothing waits on openSignal on this path.
                                setCommState(0);
                                if (this.setupThread != null) {
                                    this.setupThread.cancel3();
                                    Thread thread = this.setupThread;
                                    try {
                                        thread.interrupt();
                                    } catch (Exception localException11) {
                                        BtLogger.warn("BluetoothCommManager_noAck",
                                                "Exception-1-thread_temp.interrupt Exception:" + localException11);
                                    }
                                    this.setupThread = null;
                                }
                                try {
                                    Thread.sleep(100L);
                                } catch (InterruptedException localInterruptedException) {
                                    localInterruptedException.printStackTrace();
                                }
                                BtLogger.error("BluetoothCommManager_noAck",
                                        "tryOpenDevice with callback--pair timeout or pinCode wrong");
                                this.commLock.unlock();
                                return -2;
                            }
                            this.pairFailed = 0;
                            this.setupThread.setDaemon(true);
                            this.setupThread.start();
                            setCommState(1);
                        }
                    }
                }
            } catch (Exception localException12) {
                // An exception from the reflective createBond lands here; with the setup thread
                // present, the connect is attempted anyway.
                localException12.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck",
                        "tryOpenDevice with callback--Exception e--ClsUtils.createBond fail.");
                if (this.setupThread == null) {
                    BtLogger.error("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--mSetupConnectionThread=null--5--");
                    this.broadcastThread.quit();
                    try {
                        BluetoothCommManager.context.unregisterReceiver(this.bondStateReceiver);
                    } catch (IllegalArgumentException localIllegalArgumentException) {
                        BtLogger.error("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                    } catch (Exception localException13) {
                        BtLogger.warn("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--unknown Exception catched--45--");
                    }
                    if (this.connectBroadcastThread != null) {
                        this.connectBroadcastThread.quit();
                        this.connectBroadcastThread = null;
                    } else {
                        BtLogger.warn("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--broadcastThreadConnect=null");
                    }
                    try {
                        BluetoothCommManager.context.unregisterReceiver(BluetoothCommManager.connectStateReceiver);
                        BluetoothCommManager.connectStateReceiverRegistered = false;
                    } catch (IllegalArgumentException localIllegalArgumentException) {
                        BtLogger.warn("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--Receiver not registered--133--");
                    } catch (Exception localException14) {
                        BtLogger.warn("BluetoothCommManager_noAck",
                                "tryOpenDevice with callback--unknown Exception catched--46--");
                    }
                    setCommState(0);
                    if (this.setupThread != null) {
                        this.setupThread.cancel3();
                        Thread thread = this.setupThread;
                        try {
                            thread.interrupt();
                        } catch (Exception localException15) {
                            BtLogger.warn("BluetoothCommManager_noAck",
                                    "Exception-1-thread_temp.interrupt Exception:" + localException15);
                        }
                        this.setupThread = null;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException localInterruptedException) {
                        localInterruptedException.printStackTrace();
                    }
                    BtLogger.error("BluetoothCommManager_noAck",
                            "tryOpenDevice with callback--mSetupConnectionThread=null,return -2");
                    this.commLock.unlock();
                    return -2;
                }
                this.setupThread.setDaemon(true);
                this.setupThread.start();
                setCommState(1);
            }
        } else {
            // Any other bond state, such as 11 (BOND_BONDING) or 12 (BOND_BONDED), connects
            // directly and lets a needPair 1 first attempt use the 1 s delay.
            this.bondedLastTime = true;
            BtLogger.warn("BluetoothCommManager_noAck",
                    "tryOpenDevice with callback--bonded last time, connect directly");
            this.setupThread.setDaemon(true);
            this.setupThread.start();
            setCommState(1);
        }
        long startTime = System.currentTimeMillis();
        // Blocks up to 60000 ms for the setup thread to open openSignal; close() re-arms it, and
        // delta_time later tells a timeout from an early failure.
        this.openSignal.block(60000L);
        this.openSignal.close();
        long delta_time = System.currentTimeMillis() - startTime;
        // The pairing receiver is needed only during the open, so it is removed whatever the
        // outcome.
        this.broadcastThread.quit();
        try {
            BluetoothCommManager.context.unregisterReceiver(this.bondStateReceiver);
        } catch (IllegalArgumentException localIllegalArgumentException) {
            BtLogger.error("BluetoothCommManager_noAck",
                    "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--15");
        } catch (Exception localException16) {
            BtLogger.warn("BluetoothCommManager_noAck",
                    "tryOpenDevice with callback--unknown Exception catched--47--");
        }
        if (this.setupSuccess) {
            // breakOpen set while connecting turns a successful setup into a full teardown and -2.
            if (this.breakOpen) {
                BtLogger.error("BluetoothCommManager_noAck",
                        "tryOpenDevice with callback--connecting bluetooth failed,beacuse user BreakOpenProcess--5");
                closeResourceInner();
                this.commLock.unlock();
                return -2;
            }
            BtLogger.error("BluetoothCommManager_noAck", "tryOpenDevice with callback--creat CtrlThread");
            // CtrlThread and UnpackDataThread assign their handlers from their own run methods, so
            // the 100 ms sleep gives them time to do that before opened goes true; until then
            // those handler fields are null and posts to them are skipped.
            this.ctrlThread = new CtrlThread();
            this.ctrlThread.start();
            BtLogger.error("BluetoothCommManager_noAck", "tryOpenDevice with callback--creat UnpackDataThread");
            this.unpackThread = new UnpackDataThread();
            this.unpackThread.start();
            try {
                Thread.sleep(100L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
            this.opened = true;
            this.exchanging = false;
            setCommState(2);
            BtLogger.error("BluetoothCommManager_noAck",
                    "tryOpenDevice with callback--connecting bluetooth success");
            this.commLock.unlock();
            return 0;
        }
        BtLogger.error("BluetoothCommManager_noAck",
                "tryOpenDevice with callback--mSetupConnectionSuccess=" + this.setupSuccess);

        // On failure the ACL receiver and its thread go too, so the next open registers them
        // afresh.
        if (this.connectBroadcastThread != null) {
            this.connectBroadcastThread.quit();
            this.connectBroadcastThread = null;
        } else {
            BtLogger.warn("BluetoothCommManager_noAck", "tryOpenDevice with callback--broadcastThreadConnect=null");
        }
        try {
            BluetoothCommManager.context.unregisterReceiver(BluetoothCommManager.connectStateReceiver);
            BluetoothCommManager.connectStateReceiverRegistered = false;
        } catch (IllegalArgumentException localIllegalArgumentException) {
            BtLogger.warn("BluetoothCommManager_noAck",
                    "tryOpenDevice with callback--Receiver not registered--133--");
        } catch (Exception localException17) {
            BtLogger.warn("BluetoothCommManager_noAck",
                    "tryOpenDevice with callback--unknown Exception catched--48--");
        }
        // openFailed makes a setup thread that is still running end at its next checkpoint without
        // opening openSignal.
        this.openFailed = true;
        setCommState(0);
        if (this.setupThread != null) {
            // A non-null setupThread means the thread is still running or never reported; a
            // BondSetupThread is started, the open waits up to 10000 ms on connectSignal, then
            // interrupts the setup thread.
            new BondSetupThread(this).start();
            this.connectSignal.block(10000L);
            this.connectSignal.close();
            Thread thread = this.setupThread;
            try {
                thread.interrupt();
            } catch (Exception localException18) {
                BtLogger.warn("BluetoothCommManager_noAck",
                        "Exception-1-thread_temp.interrupt Exception:" + localException18);
            }
            this.setupThread = null;
        }

        try {
            Thread.sleep(100L);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        BtLogger.error("BluetoothCommManager_noAck",
                "tryOpenDevice with callback--connecting bluetooth failed");
        this.commLock.unlock();

        // A wait that lasted more than 59000 ms counts as a timeout and returns -3; an earlier
        // failure returns -2. Example: a setup thread failing after 12 s gives -2.
        if (delta_time > 59000L)
            return -3;
        return -2;
    }

    /**
     * Opens in master-slave mode without a callback, keeping whatever callback an earlier open or
     * exchange stored. It validates the address, enables the adapter if needed, registers the
     * pairing and ACL receivers, bonds if needed, starts the setup thread, waits up to 60 s and
     * starts the control and unpack threads on success. Returns 0, -1 for a bad address, -3 after
     * a wait past 59 s, else -2.
     */
    @Override
    public synchronized int openDevice(String identifier) {
        this.commLock.lock();
        if (opened) {
            this.commLock.unlock();
            return 0;
        }

        BtLogger.warn("BluetoothCommManager_noAck", "openDevice(String identifiers)");
        BtLogger.warn("BluetoothCommManager_noAck", "mac=" + identifier);

        BtLogger.warn("BluetoothCommManager_noAck", "commMode = MODE_MASTERSLAVE");

        this.opening = true;

        BaseCommApi.prepareOpen();
        this.macAddress = identifier;

        this.ackPending = false;
        this.retryIndex = 0;
        // Always master-slave: communicationMode 0 means each exchange on this link arms the ack
        // timer.
        this.communicationMode = zeroValue;

        this.pairingState = -1;
        this.closedBeforeConnect = false;
        this.pairSignal = new ConditionVariable();
        this.bondCount = 0;
        this.breakOpen = false;
        readBlockFlag = false;
        this.pairing = false;
        // A new socketLock per open; the close paths null it, and the cancel and read paths need
        // it non-null.
        this.socketLock = new ReentrantLock();
        closeFlag = false;
        this.openFailed = false;
        this.lrcError = false;
        this.exchangeReplied = false;
        this.frameCount = 0;

        this.pairFailed = -1;
        // openWithParams false lets the setup thread run its 3-second retry and the fallback
        // socket methods.
        this.openWithParams = false;
        if (this.scanTimeoutTimer != null) {
            BtLogger.warn("BluetoothCommManager_noAck", "cancel mScanTimeoutTimer--2");
            scanTimeoutTimer.cancel();
            scanTimeoutTimer = null;
        }
        synchronized (unpackLock) {
            unpackState = UnpackState.STX;
            this.rawData.clear();
            this.frameData.clear();
            this.frame = new CommFrame();
            this.lrc = 0;
        }

        // 检查蓝牙地址是否有用
        if (!BluetoothAdapter.checkBluetoothAddress(identifier)) {
            BtLogger.error("BluetoothCommManager_noAck", "bluetooth device is not legal," + identifier);
            this.commLock.unlock();
            return -1;
        }
        // Uses the adapter fetched by the constructor rather than calling getDefaultAdapter again
        // here.
        adapter = defaultAdapter;
        BluetoothDevice device = adapter.getRemoteDevice(identifier);
        lastDevice = device;
        BluetoothCommManager.connectedDevice = device;

        // Same enable sequence as the other opens; the adapter-state receiver is registered only
        // for the length of the wait.
        if (!adapter.isEnabled()) {
            BtLogger.error("BluetoothCommManager_noAck", "Bluetooth is not open,opening now!");
            HandlerThread ht = new HandlerThread("BluetoothOPThread");
            ht.start();
            Handler mHandler = new Handler(ht.getLooper());
            try {
                Thread.sleep(200L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }

            try {
                BluetoothCommManager.context.registerReceiver(this.adapterStateReceiver,
                        new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null, mHandler);
            } catch (IllegalStateException localIllegalStateException1) {
                localIllegalStateException1.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck", "IllegalStateException--1-1-");
                ht.quit();
                this.commLock.unlock();
                return -2;
            } catch (Exception localException1) {
                localException1.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck",
                        "registerReceiver-unknow Exception catched--3--");
                ht.quit();
                this.commLock.unlock();
                return -2;
            }

            if (!adapter.enable()) {
                BtLogger.error("BluetoothCommManager_noAck", "Bluetooth is opening failed !");
                try {
                    BluetoothCommManager.context.unregisterReceiver(adapterStateReceiver);
                } catch (IllegalArgumentException localIllegalArgumentException) {
                    BtLogger.warn("BluetoothCommManager_noAck", "IllegalArgumentException");
                } catch (Exception localException2) {
                    BtLogger.warn("BluetoothCommManager_noAck",
                            "--unknown Exception catched--9--");
                }
                ht.quit();
                this.commLock.unlock();
                return -2;
            }
            // After up to 10000 ms adapterEnabled decides; a timed-out wait with the flag still
            // false fails with -2.
            this.enableSignal.block(10000L);
            this.enableSignal.close();
            try {
                BluetoothCommManager.context.unregisterReceiver(adapterStateReceiver);
            } catch (IllegalArgumentException localIllegalArgumentException) {
                BtLogger.warn("BluetoothCommManager_noAck", "IllegalArgumentException");
            } catch (Exception localException3) {
                BtLogger.warn("BluetoothCommManager_noAck",
                        "--unknown Exception catched--10--");
            }
            ht.quit();
            if (!this.adapterEnabled) {
                this.commLock.unlock();
                return -2;
            }
        }

        // Discovery is stopped before connecting; the unconditional cancel further down repeats
        // this.
        if (adapter.isDiscovering()) {
            BtLogger.error("BluetoothCommManager_noAck", "is discovering, cancelDisCovery");
            adapter.cancelDiscovery();
        }

        // The pairing and bond-state receiver runs on its own looper thread for the duration of
        // this open.
        this.broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
        this.broadcastThread.start();
        this.broadcastHandler = new Handler(this.broadcastThread.getLooper());
        IntentFilter filterTemp = new IntentFilter();
        filterTemp.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        filterTemp.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        filterTemp.setPriority(Integer.MAX_VALUE);
        try {
            BluetoothCommManager.context.registerReceiver(this.bondStateReceiver, filterTemp, null,
                    this.broadcastHandler);
        } catch (IllegalStateException localIllegalStateException2) {
            localIllegalStateException2.printStackTrace();
            BtLogger.error("BluetoothCommManager_noAck", "IllegalStateException--2-1-");
            this.broadcastThread.quit();
            this.commLock.unlock();
            return -2;
        } catch (Exception localException4) {
            localException4.printStackTrace();
            BtLogger.error("BluetoothCommManager_noAck",
                    "registerReceiver-unknow Exception catched--4--");
            this.broadcastThread.quit();
            this.commLock.unlock();
            return -2;
        }
        this.closeRequested = false;

        BtLogger.warn("BluetoothCommManager_noAck",
                "opendevice()--ConnectStateReceiverRegistered=" + connectStateReceiverRegistered);
        // Registers the static ACL receiver only when the flag says it is not registered yet,
        // after an unregister that clears any leftover.
        if (!connectStateReceiverRegistered) {
            try {
                context.unregisterReceiver(connectStateReceiver);
                connectStateReceiverRegistered = false;
            } catch (IllegalArgumentException localIllegalArgumentException) {
                BtLogger.warn("BluetoothCommManager_noAck", "Receiver not registered--7--");
            } catch (Exception localException5) {
                BtLogger.warn("BluetoothCommManager_noAck", "--unknown Exception catched--11--");
            }
            this.connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
            this.connectBroadcastThread.start();
            this.connectBroadcastHandler = new Handler(this.connectBroadcastThread.getLooper());
            IntentFilter filterTemp2 = new IntentFilter();
            filterTemp2.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");

            filterTemp2.setPriority(Integer.MAX_VALUE);
            try {
                context.registerReceiver(connectStateReceiver, filterTemp2, null, this.connectBroadcastHandler);
            } catch (IllegalStateException localIllegalStateException3) {
                localIllegalStateException3.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck", "IllegalStateException--3-1-");
                this.broadcastThread.quit();
                try {
                    context.unregisterReceiver(this.bondStateReceiver);
                } catch (IllegalArgumentException localIllegalArgumentException) {
                    BtLogger.error("BluetoothCommManager_noAck",
                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-1");
                } catch (Exception localException6) {
                    BtLogger.warn("BluetoothCommManager_noAck",
                            "--unknown Exception catched--12--");
                }
                this.connectBroadcastThread.quit();
                this.commLock.unlock();
                return -2;
            } catch (Exception localException7) {
                localException7.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck",
                        "registerReceiver-unknow Exception catched--5--");
                this.broadcastThread.quit();
                try {
                    context.unregisterReceiver(this.bondStateReceiver);
                } catch (IllegalArgumentException localIllegalArgumentException) {
                    BtLogger.error("BluetoothCommManager_noAck",
                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-1");
                } catch (Exception localException8) {
                    BtLogger.warn("BluetoothCommManager_noAck",
                            "--unknown Exception catched--12--");
                }
                this.connectBroadcastThread.quit();
                this.commLock.unlock();
                return -2;
            }
            // The flag is set only after registration succeeded, so a failed register leaves it
            // false for the next open.
            connectStateReceiverRegistered = true;
        }

        // setupSuccess is cleared before the thread exists, so a true left from an earlier open
        // cannot be read as this open's result.
        this.setupSuccess = false;
        this.setupThread = new SetupConnectionThread(device);

        BtLogger.warn("BluetoothCommManager_noAck", "opendevice()--cancelDiscovery");
        adapter.cancelDiscovery();
        BtLogger.warn("BluetoothCommManager_noAck", "phone model=" + Build.MODEL);
        // needPair comes from the thread constructed just above; 0 skips bonding.
        if (this.needPair == 0) {
            BtLogger.warn("BluetoothCommManager_noAck",
                    "par file indicate this phone can not pair here.");
            this.setupThread.setDaemon(true);
            this.setupThread.start();
            setCommState(1);
        } else if (device.getBondState() == 10) {
            this.bondedLastTime = false;

            try {
                // Unbonded device: bonding is started through reflection, and a false result still
                // leads to a connect attempt.
                if (!ReflectionBluetoothUtils.createBond(device.getClass(), device)) {
                    BtLogger.error("BluetoothCommManager_noAck", "ClsUtils.createBond fail.");
                    this.setupThread.setDaemon(true);
                    this.setupThread.start();
                    setCommState(1);
                } else {
                    BtLogger.warn("BluetoothCommManager_noAck", "opendevice()--wait pair");
                    // Waits up to 40000 ms for the bond to settle; the signal is closed and
                    // dropped afterwards so it cannot fire for a later open.
                    boolean ret = this.pairSignal.block(40000L);
                    this.pairSignal.close();
                    this.pairSignal = null;
                    if (device.getBondState() == 12) {
                        this.setupThread.setDaemon(true);
                        this.setupThread.start();
                        setCommState(1);
                    } else {
                        BtLogger.debug("BluetoothCommManager_noAck",
                                "pairing=" + this.pairing + ",block ret=" + ret + ",creabBondCount=" + this.bondCount);
                        // Same decision as in the other opens: connect without a bond when no
                        // pairing is in progress and the wait timed out, abort on an ongoing
                        // pairing or fewer than 6 bond attempts, connect otherwise.
                        if (!this.pairing && !ret) {
                            this.pairFailed = 0;
                            this.setupThread.setDaemon(true);
                            this.setupThread.start();
                            setCommState(1);
                        } else {
                            // The abort path undoes both receivers and the ACL looper thread and
                            // closes the unstarted setup thread's socket before returning -2.
                            if (this.pairing || this.bondCount < 6) {
                                this.broadcastThread.quit();
                                try {
                                    context.unregisterReceiver(this.bondStateReceiver);
                                } catch (IllegalArgumentException localIllegalArgumentException) {
                                    BtLogger.error("BluetoothCommManager_noAck",
                                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--1");
                                } catch (Exception localException9) {
                                    BtLogger.warn("BluetoothCommManager_noAck",
                                            "--unknown Exception catched--13--");
                                }
                                if (this.connectBroadcastThread != null) {
                                    this.connectBroadcastThread.quit();
                                    this.connectBroadcastThread = null;
                                } else {
                                    BtLogger.warn("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
                                }
                                try {
                                    context.unregisterReceiver(connectStateReceiver);
                                    connectStateReceiverRegistered = false;
                                } catch (IllegalArgumentException localIllegalArgumentException) {
                                    BtLogger.warn("BluetoothCommManager_noAck", "Receiver not registered--133--");
                                } catch (Exception localException10) {
                                    BtLogger.warn("BluetoothCommManager_noAck",
                                            "--unknown Exception catched--14--");
                                }
                                // State 0 marks the open as failed before the lock is released.
                                setCommState(0);
                                if (this.setupThread != null) {
                                    this.setupThread.cancel3();
                                    Thread thread = this.setupThread;
                                    try {
                                        thread.interrupt();
                                    } catch (Exception localException11) {
                                        BtLogger.warn("BluetoothCommManager_noAck",
                                                "Exception-1-thread_temp.interrupt Exception:" + localException11);
                                    }
                                    this.setupThread = null;
                                }
                                try {
                                    Thread.sleep(100L);
                                } catch (InterruptedException localInterruptedException) {
                                    localInterruptedException.printStackTrace();
                                }
                                BtLogger.error("BluetoothCommManager_noAck",
                                        "opendevice--pair timeout or pinCode wrong");
                                this.commLock.unlock();
                                return -2;
                            }
                            this.pairFailed = 0;
                            this.setupThread.setDaemon(true);
                            this.setupThread.start();
                            setCommState(1);
                        }
                    }
                }
            } catch (Exception localException12) {
                localException12.printStackTrace();
                // Reflection trouble during createBond does not stop the open when the setup
                // thread exists; it connects without waiting for a bond.
                BtLogger.error("BluetoothCommManager_noAck", "Exception e--ClsUtils.createBond fail.");
                if (this.setupThread == null) {
                    BtLogger.error("BluetoothCommManager_noAck", "mSetupConnectionThread=null--1--");
                    this.broadcastThread.quit();
                    try {
                        context.unregisterReceiver(this.bondStateReceiver);
                    } catch (IllegalArgumentException localIllegalArgumentException) {
                        BtLogger.error("BluetoothCommManager_noAck",
                                "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--1");
                    } catch (Exception localException13) {
                        BtLogger.warn("BluetoothCommManager_noAck",
                                "--unknown Exception catched--13--");
                    }
                    if (this.connectBroadcastThread != null) {
                        this.connectBroadcastThread.quit();
                        this.connectBroadcastThread = null;
                    } else {
                        BtLogger.warn("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
                    }
                    try {
                        context.unregisterReceiver(connectStateReceiver);
                        connectStateReceiverRegistered = false;
                    } catch (IllegalArgumentException localIllegalArgumentException) {
                        BtLogger.warn("BluetoothCommManager_noAck", "Receiver not registered--133--");
                    } catch (Exception localException14) {
                        BtLogger.warn("BluetoothCommManager_noAck",
                                "--unknown Exception catched--14--");
                    }
                    setCommState(0);
                    if (this.setupThread != null) {
                        this.setupThread.cancel3();
                        Thread thread = this.setupThread;
                        try {
                            thread.interrupt();
                        } catch (Exception localException15) {
                            BtLogger.warn("BluetoothCommManager_noAck",
                                    "Exception-1-thread_temp.interrupt Exception:" + localException15);
                        }
                        this.setupThread = null;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException localInterruptedException) {
                        localInterruptedException.printStackTrace();
                    }
                    BtLogger.error("BluetoothCommManager_noAck",
                            "opendevice--mSetupConnectionThread=null,return -2");
                    this.commLock.unlock();
                    return -2;
                }
                this.setupThread.setDaemon(true);
                this.setupThread.start();
                setCommState(1);
            }
        } else {
            // Already bonded, or bonding already under way: connect directly.
            this.bondedLastTime = true;
            BtLogger.warn("BluetoothCommManager_noAck", "bonded last time, connect directly");
            this.setupThread.setDaemon(true);
            this.setupThread.start();
            setCommState(1);
        }

        // The elapsed time of the openSignal wait below decides between -3 and -2 on failure.
        long startTime = System.currentTimeMillis();

        this.openSignal.block(60000L);
        this.openSignal.close();

        long delta_time = System.currentTimeMillis() - startTime;
        // noDelayMode is cleared once the setup thread reports or the wait times out, so preset 13
        // applies to a single open.
        noDelayMode = false;
        this.broadcastThread.quit();
        try {
            context.unregisterReceiver(this.bondStateReceiver);
        } catch (IllegalArgumentException localIllegalArgumentException) {
            BtLogger.error("BluetoothCommManager_noAck",
                    "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3");
        } catch (Exception localException16) {
            BtLogger.warn("BluetoothCommManager_noAck",
                    "--unknown Exception catched--15--");
        }

        // Success needs both the setup thread's report and no break request received meanwhile.
        if (this.setupSuccess) {
            if (this.breakOpen) {
                BtLogger.error("BluetoothCommManager_noAck",
                        "connecting bluetooth failed,beacuse user BreakOpenProcess--1");
                closeResourceInner();
                this.commLock.unlock();
                return -2;
            }
            // The control handler must exist before opened goes true, because the unpacker and the
            // ack timer post to it.
            BtLogger.error("BluetoothCommManager_noAck", "creat CtrlThread");
            this.ctrlThread = new CtrlThread();
            this.ctrlThread.start();
            BtLogger.error("BluetoothCommManager_noAck", "creat UnpackDataThread");
            this.unpackThread = new UnpackDataThread();
            this.unpackThread.start();
            try {
                Thread.sleep(100L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
            // From here exchangeData and download accept calls; state 2 is the idle connected
            // state.
            this.opened = true;
            this.exchanging = false;
            setCommState(2);
            BtLogger.error("BluetoothCommManager_noAck", "connecting bluetooth success");
            this.commLock.unlock();
            return 0;
        }
        BtLogger.error("BluetoothCommManager_noAck",
                "mSetupConnectionSuccess=" + this.setupSuccess);

        if (this.connectBroadcastThread != null) {
            this.connectBroadcastThread.quit();
            this.connectBroadcastThread = null;
        } else {
            BtLogger.warn("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
        }
        try {
            context.unregisterReceiver(connectStateReceiver);
            connectStateReceiverRegistered = false;
        } catch (IllegalArgumentException localIllegalArgumentException) {
            BtLogger.warn("BluetoothCommManager_noAck", "Receiver not registered--133--");
        } catch (Exception localException17) {
            BtLogger.warn("BluetoothCommManager_noAck",
                    "--unknown Exception catched--16--");
        }
        // Failure: openFailed stops a still-running setup thread at its next checkpoint.
        this.openFailed = true;
        setCommState(0);
        if (this.setupThread != null) {
            // OpenReaderThread runs here where tryOpenDevice2 starts a BondSetupThread; the open
            // waits up to 10000 ms on connectSignal before interrupting the setup thread.
            new OpenReaderThread(this).start();
            this.connectSignal.block(10000L);
            this.connectSignal.close();
            Thread thread = this.setupThread;
            try {
                thread.interrupt();
            } catch (Exception localException18) {
                BtLogger.warn("BluetoothCommManager_noAck",
                        "Exception-1-thread_temp.interrupt Exception:" + localException18);
            }
            this.setupThread = null;
        }

        try {
            Thread.sleep(100L);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        BtLogger.error("BluetoothCommManager_noAck", "connecting bluetooth failed");
        this.commLock.unlock();

        // Over 59000 ms means the 60 s wait ran out, reported as -3; quicker failures report -2.
        if (delta_time > 59000L)
            return -3;
        return -2;
    }

    /**
     * Opens with a caller callback and an explicit mode. The flow matches openDevice(String): the
     * mode picks communicationMode, the callback is stored for onDataSent, and openWithParams
     * stays false so retries and fallbacks can run.
     */
    @Override
    public synchronized int openDevice(String identifier, CommCallback cb, CommMode mode) {
        this.commLock.lock();
        if (opened) {
            this.commLock.unlock();
            return 0;
        }
        BtLogger.warn("BluetoothCommManager_noAck", "openDevice(identifiers,cb,mode)");
        BtLogger.warn("BluetoothCommManager_noAck", "mac=" + identifier);

        // MODE_DUPLEX maps to 1 and leaves exchanges without an ack timer; MODE_MASTERSLAVE maps
        // to 0 and arms one per exchange.
        if (mode == CommMode.MODE_DUPLEX) {
            this.communicationMode = oneValue;
            BtLogger.warn("BluetoothCommManager_noAck", "opening device--CommunicationMode=MODE_DUPLEX");
        } else if (mode == CommMode.MODE_MASTERSLAVE) {
            this.communicationMode = zeroValue;
            BtLogger.warn("BluetoothCommManager_noAck", "opening device--CommunicationMode=MODE_MASTERSLAVE");
        } else {
            BtLogger.warn("BluetoothCommManager_noAck", "opening device--CommunicationMode error");
            this.commLock.unlock();
            return -3;
        }

        this.opening = true;

        BaseCommApi.prepareOpen();
        this.macAddress = identifier;
        // The callback is stored before the connect and used by later exchanges that do not pass
        // their own.
        this.callback = cb;
        this.ackPending = false;
        this.retryIndex = 0;

        this.pairingState = -1;
        this.closedBeforeConnect = false;
        this.pairSignal = new ConditionVariable();
        this.bondCount = 0;
        this.breakOpen = false;
        readBlockFlag = false;
        this.pairing = false;
        // socketLock is created before the setup thread, whose cancel3 tries it.
        this.socketLock = new ReentrantLock();
        closeFlag = false;
        this.openFailed = false;
        this.lrcError = false;
        this.exchangeReplied = false;
        this.frameCount = 0;

        this.pairFailed = -1;
        // Without preset parameters, the setup thread may use every fallback method.
        this.openWithParams = false;
        if (this.scanTimeoutTimer != null) {
            BtLogger.warn("BluetoothCommManager_noAck", "cancel mScanTimeoutTimer--6");
            scanTimeoutTimer.cancel();
            scanTimeoutTimer = null;
        }
        // The parser starts clean so a frame fragment from the previous link is discarded.
        synchronized (unpackLock) {
            unpackState = UnpackState.STX;
            this.rawData.clear();
            this.frameData.clear();
            this.frame = new CommFrame();
            this.lrc = 0;
        }
        // 检查蓝牙地址是否有用
        if (!BluetoothAdapter.checkBluetoothAddress(identifier)) {
            BtLogger.error("BluetoothCommManager_noAck",
                    "bluetooth device is not legal," + identifier);
            this.commLock.unlock();
            return -1;
        }
        // The address was validated just above, so getRemoteDevice receives a well-formed address.
        adapter = defaultAdapter;
        BluetoothDevice device = adapter.getRemoteDevice(identifier);
        lastDevice = device;
        BluetoothCommManager.connectedDevice = device;

        // Enabling Bluetooth adds up to 10 s to the open and fails the open if the adapter is not
        // reported enabled in time.
        if (!adapter.isEnabled()) {
            BtLogger.error("BluetoothCommManager_noAck", "Bluetooth is not open,opening now!");
            HandlerThread ht = new HandlerThread("BluetoothOPThread");
            ht.start();
            Handler mHandler = new Handler(ht.getLooper());
            try {
                Thread.sleep(200L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }

            try {
                BluetoothCommManager.context.registerReceiver(this.adapterStateReceiver,
                        new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null, mHandler);
            } catch (IllegalStateException localIllegalStateException1) {
                localIllegalStateException1.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck", "IllegalStateException--1-5-");
                ht.quit();
                this.commLock.unlock();
                return -2;
            } catch (Exception localException1) {
                localException1.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck",
                        "registerReceiver-unknow Exception catched--15--");
                ht.quit();
                this.commLock.unlock();
                return -2;
            }

            if (!adapter.enable()) {
                BtLogger.error("BluetoothCommManager_noAck", "Bluetooth is opening failed !");
                try {
                    BluetoothCommManager.context.unregisterReceiver(adapterStateReceiver);
                } catch (IllegalArgumentException localIllegalArgumentException) {
                    BtLogger.warn("BluetoothCommManager_noAck", "IllegalArgumentException");
                } catch (Exception localException2) {
                    BtLogger.warn("BluetoothCommManager_noAck",
                            "--unknown Exception catched--41--");
                }
                ht.quit();
                this.commLock.unlock();
                return -2;
            }
            // close() re-arms enableSignal for the next open that needs to enable the adapter.
            this.enableSignal.block(10000L);
            this.enableSignal.close();
            try {
                BluetoothCommManager.context.unregisterReceiver(adapterStateReceiver);
            } catch (IllegalArgumentException localIllegalArgumentException) {
                BtLogger.warn("BluetoothCommManager_noAck", "IllegalArgumentException");
            } catch (Exception localException3) {
                BtLogger.warn("BluetoothCommManager_noAck",
                        "--unknown Exception catched--42--");
            }
            ht.quit();
            if (!this.adapterEnabled) {
                this.commLock.unlock();
                return -2;
            }
        }

        if (adapter.isDiscovering()) {
            BtLogger.error("BluetoothCommManager_noAck", "is discovering, cancelDisCovery");
            adapter.cancelDiscovery();
        }

        // Pairing-request and bond-state broadcasts go to the bond receiver on this looper thread
        // during the connect.
        this.broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
        this.broadcastThread.start();
        this.broadcastHandler = new Handler(this.broadcastThread.getLooper());
        IntentFilter filterTemp = new IntentFilter();
        filterTemp.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        filterTemp.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        filterTemp.setPriority(Integer.MAX_VALUE);
        try {
            BluetoothCommManager.context.registerReceiver(this.bondStateReceiver, filterTemp, null,
                    this.broadcastHandler);
        } catch (IllegalStateException localIllegalStateException2) {
            localIllegalStateException2.printStackTrace();
            BtLogger.error("BluetoothCommManager_noAck", "IllegalStateException--2-5-");
            this.broadcastThread.quit();
            this.commLock.unlock();
            return -2;
        } catch (Exception localException4) {
            localException4.printStackTrace();
            BtLogger.error("BluetoothCommManager_noAck",
                    "registerReceiver-unknow Exception catched--16--");
            this.broadcastThread.quit();
            this.commLock.unlock();
            return -2;
        }
        this.closeRequested = false;

        BtLogger.warn("BluetoothCommManager_noAck",
                "opendevice()--ConnectStateReceiverRegistered=" + connectStateReceiverRegistered);
        // The ACL receiver is registered once and then kept across opens until a close or a failed
        // open removes it.
        if (!connectStateReceiverRegistered) {
            try {
                context.unregisterReceiver(connectStateReceiver);
                connectStateReceiverRegistered = false;
            } catch (IllegalArgumentException localIllegalArgumentException) {
                BtLogger.warn("BluetoothCommManager_noAck", "Receiver not registered--8--");
            } catch (Exception localException5) {
                BtLogger.warn("BluetoothCommManager_noAck", "--unknown Exception catched--43--");
            }
            this.connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
            this.connectBroadcastThread.start();
            this.connectBroadcastHandler = new Handler(this.connectBroadcastThread.getLooper());
            IntentFilter filterTemp2 = new IntentFilter();
            filterTemp2.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");

            filterTemp2.setPriority(Integer.MAX_VALUE);
            try {
                BluetoothCommManager.context.registerReceiver(BluetoothCommManager.connectStateReceiver, filterTemp2, null,
                        this.connectBroadcastHandler);
            } catch (IllegalStateException localIllegalStateException3) {
                localIllegalStateException3.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck", "IllegalStateException--3-5-");
                this.broadcastThread.quit();
                try {
                    BluetoothCommManager.context.unregisterReceiver(this.bondStateReceiver);
                } catch (IllegalArgumentException localIllegalArgumentException) {
                    BtLogger.error("BluetoothCommManager_noAck",
                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                } catch (Exception localException6) {
                    BtLogger.warn("BluetoothCommManager_noAck",
                            "--unknown Exception catched--44--");
                }
                this.connectBroadcastThread.quit();
                this.commLock.unlock();
                return -2;
            } catch (Exception localException7) {
                localException7.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck",
                        "registerReceiver-unknow Exception catched--17--");
                this.broadcastThread.quit();
                try {
                    BluetoothCommManager.context.unregisterReceiver(this.bondStateReceiver);
                } catch (IllegalArgumentException localIllegalArgumentException) {
                    BtLogger.error("BluetoothCommManager_noAck",
                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
                } catch (Exception localException8) {
                    BtLogger.warn("BluetoothCommManager_noAck",
                            "--unknown Exception catched--44--");
                }
                this.connectBroadcastThread.quit();
                this.commLock.unlock();
                return -2;
            }
            connectStateReceiverRegistered = true;
        }

        // Cleared before the thread is created, so only this open's setup thread can make it true.
        this.setupSuccess = false;
        // Constructing the thread loads the parameters and creates its first socket; needPair
        // below depends on it.
        this.setupThread = new SetupConnectionThread(device);

        BtLogger.warn("BluetoothCommManager_noAck", "opendevice()--cancelDiscovery");
        adapter.cancelDiscovery();
        BtLogger.warn("BluetoothCommManager_noAck", "phone model=" + Build.MODEL);
        // needPair 0, from saved or default parameters, means no bonding step.
        if (this.needPair == 0) {
            BtLogger.warn("BluetoothCommManager_noAck",
                    "par file indicate this phone can not pair here.");
            this.setupThread.setDaemon(true);
            this.setupThread.start();
            setCommState(1);
        } else if (device.getBondState() == 10) {
            // Bond state 10 (BOND_NONE): start bonding and wait for it before connecting.
            this.bondedLastTime = false;

            try {
                if (!ReflectionBluetoothUtils.createBond(device.getClass(), device)) {
                    BtLogger.error("BluetoothCommManager_noAck", "ClsUtils.createBond fail.");
                    this.setupThread.setDaemon(true);
                    this.setupThread.start();
                    setCommState(1);
                } else {
                    BtLogger.warn("BluetoothCommManager_noAck", "opendevice()--wait pair");
                    // Up to 40000 ms for the bond; a false result means the wait timed out.
                    boolean ret = this.pairSignal.block(40000L);
                    this.pairSignal.close();
                    this.pairSignal = null;
                    if (device.getBondState() == 12) {
                        this.setupThread.setDaemon(true);
                        this.setupThread.start();
                        setCommState(1);
                    } else {
                        BtLogger.debug("BluetoothCommManager_noAck",
                                "pairing=" + this.pairing + ",block ret=" + ret + ",creabBondCount=" + this.bondCount);
                        // A timed-out wait with no pairing in progress goes on to connect unbonded
                        // and records pairFailed 0, so success saves needPair 0.
                        if (!this.pairing && !ret) {
                            this.pairFailed = 0;
                            this.setupThread.setDaemon(true);
                            this.setupThread.start();
                            setCommState(1);
                        } else {
                            // An ongoing pairing or fewer than 6 bond attempts abort with -2 after
                            // undoing the receivers.
                            if (this.pairing || this.bondCount < 6) {
                                this.broadcastThread.quit();
                                try {
                                    BluetoothCommManager.context.unregisterReceiver(this.bondStateReceiver);
                                } catch (IllegalArgumentException localIllegalArgumentException) {
                                    BtLogger.error("BluetoothCommManager_noAck",
                                            "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                                } catch (Exception localException9) {
                                    BtLogger.warn("BluetoothCommManager_noAck",
                                            "--unknown Exception catched--45--");
                                }
                                if (this.connectBroadcastThread != null) {
                                    this.connectBroadcastThread.quit();
                                    this.connectBroadcastThread = null;
                                } else {
                                    BtLogger.warn("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
                                }
                                try {
                                    BluetoothCommManager.context.unregisterReceiver(BluetoothCommManager.connectStateReceiver);
                                    BluetoothCommManager.connectStateReceiverRegistered = false;
                                } catch (IllegalArgumentException localIllegalArgumentException) {
                                    BtLogger.warn("BluetoothCommManager_noAck",
                                            "Receiver not registered--133--");
                                } catch (Exception localException10) {
                                    BtLogger.warn("BluetoothCommManager_noAck",
                                            "--unknown Exception catched--46--");
                                }
                                setCommState(0);
                                if (this.setupThread != null) {
                                    this.setupThread.cancel3();
                                    Thread thread = this.setupThread;
                                    try {
                                        thread.interrupt();
                                    } catch (Exception localException11) {
                                        BtLogger.warn("BluetoothCommManager_noAck",
                                                "Exception-1-thread_temp.interrupt Exception:" + localException11);
                                    }
                                    this.setupThread = null;
                                }
                                try {
                                    Thread.sleep(100L);
                                } catch (InterruptedException localInterruptedException) {
                                    localInterruptedException.printStackTrace();
                                }
                                BtLogger.error("BluetoothCommManager_noAck",
                                        "opendevice--pair timeout or pinCode wrong");
                                this.commLock.unlock();
                                return -2;
                            }
                            this.pairFailed = 0;
                            this.setupThread.setDaemon(true);
                            this.setupThread.start();
                            setCommState(1);
                        }
                    }
                }
            } catch (Exception localException12) {
                localException12.printStackTrace();
                // With the setup thread present, a failed createBond still leads to a connect.
                BtLogger.error("BluetoothCommManager_noAck", "Exception e--ClsUtils.createBond fail.");
                if (this.setupThread == null) {
                    BtLogger.error("BluetoothCommManager_noAck", "mSetupConnectionThread=null--5--");
                    this.broadcastThread.quit();
                    try {
                        BluetoothCommManager.context.unregisterReceiver(this.bondStateReceiver);
                    } catch (IllegalArgumentException localIllegalArgumentException) {
                        BtLogger.error("BluetoothCommManager_noAck",
                                "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
                    } catch (Exception localException13) {
                        BtLogger.warn("BluetoothCommManager_noAck",
                                "--unknown Exception catched--45--");
                    }
                    if (this.connectBroadcastThread != null) {
                        this.connectBroadcastThread.quit();
                        this.connectBroadcastThread = null;
                    } else {
                        BtLogger.warn("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
                    }
                    try {
                        BluetoothCommManager.context.unregisterReceiver(BluetoothCommManager.connectStateReceiver);
                        BluetoothCommManager.connectStateReceiverRegistered = false;
                    } catch (IllegalArgumentException localIllegalArgumentException) {
                        BtLogger.warn("BluetoothCommManager_noAck",
                                "Receiver not registered--133--");
                    } catch (Exception localException14) {
                        BtLogger.warn("BluetoothCommManager_noAck",
                                "--unknown Exception catched--46--");
                    }
                    setCommState(0);
                    if (this.setupThread != null) {
                        this.setupThread.cancel3();
                        Thread thread = this.setupThread;
                        try {
                            thread.interrupt();
                        } catch (Exception localException15) {
                            BtLogger.warn("BluetoothCommManager_noAck",
                                    "Exception-1-thread_temp.interrupt Exception:" + localException15);
                        }
                        this.setupThread = null;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException localInterruptedException) {
                        localInterruptedException.printStackTrace();
                    }
                    BtLogger.error("BluetoothCommManager_noAck",
                            "opendevice--mSetupConnectionThread=null,return -2");
                    this.commLock.unlock();
                    return -2;
                }
                this.setupThread.setDaemon(true);
                this.setupThread.start();
                setCommState(1);
            }
        } else {
            // Bonded or bonding already: connect directly, using the bonded delay for needPair 1.
            this.bondedLastTime = true;
            BtLogger.warn("BluetoothCommManager_noAck", "bonded last time, connect directly");
            this.setupThread.setDaemon(true);
            this.setupThread.start();
            setCommState(1);
        }
        long startTime = System.currentTimeMillis();
        // Blocks up to 60000 ms for the setup thread's report.
        this.openSignal.block(60000L);
        this.openSignal.close();

        long delta_time = System.currentTimeMillis() - startTime;
        // Clears preset 13's no-delay setting after this open.
        noDelayMode = false;
        this.broadcastThread.quit();
        try {
            BluetoothCommManager.context.unregisterReceiver(this.bondStateReceiver);
        } catch (IllegalArgumentException localIllegalArgumentException) {
            BtLogger.error("BluetoothCommManager_noAck",
                    "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--15");
        } catch (Exception localException16) {
            BtLogger.warn("BluetoothCommManager_noAck",
                    "--unknown Exception catched--47--");
        }
        // The report and the break flag together decide success.
        if (this.setupSuccess) {
            if (this.breakOpen) {
                BtLogger.error("BluetoothCommManager_noAck",
                        "connecting bluetooth failed,beacuse user BreakOpenProcess--5");
                closeResourceInner();
                this.commLock.unlock();
                return -2;
            }
            BtLogger.error("BluetoothCommManager_noAck", "creat CtrlThread");
            // The control and unpack loopers start only after the connect, and the 100 ms sleep
            // lets them assign their handlers.
            this.ctrlThread = new CtrlThread();
            this.ctrlThread.start();
            BtLogger.error("BluetoothCommManager_noAck", "creat UnpackDataThread");
            this.unpackThread = new UnpackDataThread();
            this.unpackThread.start();
            try {
                Thread.sleep(100L);
            } catch (InterruptedException localInterruptedException) {
                localInterruptedException.printStackTrace();
            }
            this.opened = true;
            this.exchanging = false;
            setCommState(2);
            BtLogger.error("BluetoothCommManager_noAck", "connecting bluetooth success");
            this.commLock.unlock();
            return 0;
        }
        BtLogger.error("BluetoothCommManager_noAck",
                "mSetupConnectionSuccess=" + this.setupSuccess);

        // Failure removes the ACL receiver and its thread so the next open starts from scratch.
        if (this.connectBroadcastThread != null) {
            this.connectBroadcastThread.quit();
            this.connectBroadcastThread = null;
        } else {
            BtLogger.warn("BluetoothCommManager_noAck", "broadcastThreadConnect=null");
        }
        try {
            BluetoothCommManager.context.unregisterReceiver(BluetoothCommManager.connectStateReceiver);
            BluetoothCommManager.connectStateReceiverRegistered = false;
        } catch (IllegalArgumentException localIllegalArgumentException) {
            BtLogger.warn("BluetoothCommManager_noAck",
                    "Receiver not registered--133--");
        } catch (Exception localException17) {
            BtLogger.warn("BluetoothCommManager_noAck",
                    "--unknown Exception catched--48--");
        }
        // openFailed makes a still-running setup thread end silently.
        this.openFailed = true;
        setCommState(0);
        if (this.setupThread != null) {
            // Cleanup thread runs while the open waits up to 10000 ms on connectSignal.
            new OpenReaderThread(this).start();
            this.connectSignal.block(10000L);
            this.connectSignal.close();
            Thread thread = this.setupThread;
            try {
                thread.interrupt();
            } catch (Exception localException18) {
                BtLogger.warn("BluetoothCommManager_noAck",
                        "Exception-1-thread_temp.interrupt Exception:" + localException18);
            }
            this.setupThread = null;
        }

        try {
            Thread.sleep(100L);
        } catch (InterruptedException localInterruptedException) {
            localInterruptedException.printStackTrace();
        }
        BtLogger.error("BluetoothCommManager_noAck", "connecting bluetooth failed");
        this.commLock.unlock();

        // -3 marks a wait that used nearly the whole 60 s; -2 any earlier failure.
        if (delta_time > 59000L)
            return -3;
        return -2;
    }

    /**
     * Sends one data frame under commLock and returns once it is written, without waiting for a
     * reply. Returns -2 if not opened, -3 while downloading, -1 while exchanging is set, else 0.
     * In master-slave mode an ack timer posts arg1 14 to the control handler exchangeTimeout ms
     * after the send.
     */
    @Override
    public int exchangeData(List<Byte> sdata, long timeout, CommCallback newCallback) {
        this.commLock.lock();

        BtLogger.error("BluetoothCommManager_noAck", "exchange timeout:" + timeout);

        if (!this.opened) {
            BtLogger.error("BluetoothCommManager_noAck", "exhangeData Device is not open");
            this.commLock.unlock();
            return -2;
        }

        if (this.downloading) {
            BtLogger.error("BluetoothCommManager_noAck", "exchangeData：" + " is downloading state,you cann't do anything ");
            this.commLock.unlock();
            return -3;
        }

        // exchanging is set only between the send and the return or by cancelExchange, so -1
        // mostly reflects a cancel in progress.
        if (this.exchanging) {
            BtLogger.error("BluetoothCommManager_noAck", "exchanging data,can't enter exchanging data");
            this.commLock.unlock();
            return -1;
        }
        // exchangeRequested stays true after return, marking an exchange awaiting its reply;
        // cancelExchange and the close paths clear it.
        this.exchangeRequested = true;

        this.lastSendTime = System.currentTimeMillis();
        // The new callback replaces the stored one for this and later exchanges, including ones
        // made through the overload without a callback.
        this.callback = newCallback;

        BtLogger.warn("BluetoothCommManager_noAck", "Enter Sending!");
        this.exchanging = true;
        setCommState(3);
        byte[] buffer = new byte[sdata.size()];
        for (int i = 0; i < sdata.size(); i++) {
            buffer[i] = sdata.get(i);
        }
        // ackTimeout grows by 1000 ms per full 3072 bytes on top of 1500 ms, with integer
        // division. Example: 7000 bytes gives 7000/3072 = 2, so 3500 ms; 100 bytes give 1500 ms.
        // exchangeTimeout is then the larger of this and the caller's timeout, so timeout 5000
        // with 7000 bytes waits 5000 ms.
        ackTimeout = ((sdata.size() / 3072) * 1000 + 1500);
        BtLogger.warn("BluetoothCommManager_noAck", "mAckTimeout = " + ackTimeout);
        if (timeout > ackTimeout) {
            exchangeTimeout = timeout;
        } else {
            exchangeTimeout = ackTimeout;
        }
        // Only master-slave mode arms the timer, and a previous timer is cancelled first so at
        // most one is pending; duplex exchanges get no timer here.
        if (this.ackTimerEnabled) {
            if (this.communicationMode == zeroValue) {
                if (this.ackTimer != null) {
                    this.ackTimer.cancel();
                    this.ackTimer = null;
                }
                this.ackTimer = new Timer();
                this.ackTimer.schedule(new AckTimeoutTask(), this.exchangeTimeout);
            }
        }
        // Frame type 68 carries the payload; the ResponseData is kept in sendingData.
        this.sendingData = new ResponseData((byte) 68, sdata);
        sendCommData(this.sendingData);
        // onDataSent runs on the calling thread while commLock is still held and exchanging is
        // true, so a callback that calls exchangeData again re-enters the lock and gets -1.
        if (callback != null)
            callback.onDataSent();
        // State 4 marks the frame as written; a frame arriving afterwards does not change it,
        // since unpackthread only moves state 2 to 4.
        setCommState(4);
        this.exchanging = false;
        Log.d("BluetoothCommManager_noAck", "mSendingLock.unlock()");
        this.commLock.unlock();
        return 0;
    }

    /**
     * Same send as the callback overload, but keeps the stored callback, which still receives
     * onDataSent.
     */
    @Override
    public int exchangeData(List<Byte> sdata, long timeout) {
        this.commLock.lock();

        BtLogger.error("BluetoothCommManager_noAck", "exchange timeout:" + timeout);

        if (!this.opened) {
            BtLogger.error("BluetoothCommManager_noAck", "exhangeData Device is not open");
            this.commLock.unlock();
            return -2;
        }

        if (this.downloading) {
            BtLogger.error("BluetoothCommManager_noAck", "exchangeData：" + " is downloading state,you cann't do anything ");
            this.commLock.unlock();
            return -3;
        }

        if (this.exchanging) {
            BtLogger.error("BluetoothCommManager_noAck", "exchanging data,can't enter exchanging data");
            this.commLock.unlock();
            return -1;
        }
        this.exchangeRequested = true;

        this.lastSendTime = System.currentTimeMillis();

        BtLogger.warn("BluetoothCommManager_noAck", "Enter Sending!");
        this.exchanging = true;
        setCommState(3);
        byte[] buffer = new byte[sdata.size()];
        for (int i = 0; i < sdata.size(); i++) {
            buffer[i] = sdata.get(i);
        }
        // Same timeout rule as the other overload. Example: 3072 bytes gives 1 full block, so 2500
        // ms, and so does 6143 bytes; 6144 bytes gives 3500 ms.
        ackTimeout = ((sdata.size() / 3072) * 1000 + 1500);
        BtLogger.warn("BluetoothCommManager_noAck", "mAckTimeout = " + ackTimeout);
        if (timeout > ackTimeout) {
            exchangeTimeout = timeout;
        } else {
            exchangeTimeout = ackTimeout;
        }
        // Timer armed only in master-slave mode with the ack timer enabled; downloads leave it
        // untouched because exchanges are refused while downloading.
        if (this.ackTimerEnabled) {
            if (this.communicationMode == zeroValue) {
                if (this.ackTimer != null) {
                    this.ackTimer.cancel();
                    this.ackTimer = null;
                }
                this.ackTimer = new Timer();
                this.ackTimer.schedule(new AckTimeoutTask(), this.exchangeTimeout);
            }
        }
        this.sendingData = new ResponseData((byte) 68, sdata);
        sendCommData(this.sendingData);
        // The previously stored callback, if any, still hears about the send.
        if (callback != null)
            callback.onDataSent();
        setCommState(4);
        this.exchanging = false;
        Log.d("BluetoothCommManager_noAck", "mSendingLock.unlock()");
        this.commLock.unlock();
        return 0;
    }

    /**
     * Packs the data into a frame with FrameUtil and writes its bytes synchronously through
     * exchangeThread. A NullPointerException from packing or from a null exchangeThread is logged
     * and handed to an ExchangeNullThread; the result is 0 either way, so callers learn about such
     * failures only through that thread. Write IOExceptions are handled inside
     * ExchangeThread.write.
     */
    int sendCommData(ResponseData originData) {
        try {
            CommFrame frame = FrameUtil.packFrame(originData);
            exchangeThread.write(frame.toBytes());
            return 0;
        } catch (NullPointerException localNullPointerException) {
            BtLogger.error("BluetoothCommManager_noAck", "exchangeData(CommData commdata)--NullPointerException");
        }
        // Reached only after a NullPointerException, since the normal path returns inside the try.
        new ExchangeNullThread(this).start();
        return 0;
    }

    /**
     * Writes the parameters through CommParamHolder to the files-directory path, creating the
     * directory and an empty file the first time. Returns false if the file cannot be created or
     * CommParamHolder reports failure; the setup thread only logs that and keeps the connection.
     */
    private boolean saveParams(Context context, ConnectionParams bluetoothParam) {
        CommParamHolder holder = new CommParamHolder(bluetoothParam);
        BtLogger.warn("BluetoothCommManager_noAck",
                "save par to filesystem,BluetoothCommParam.rfCommMethod=" + bluetoothParam.getRfCommMethod()
                        + ",BluetoothCommParam.sleepTime=" + bluetoothParam.getSleepTime() + ",BluetoothCommParam.needPair="
                        + bluetoothParam.getNeedPair());

        File cacheDir = context.getFilesDir();
        File catalogDir = new File(cacheDir.getPath() + File.separator + catalog);

        File file = new File(cacheDir.getPath() + File.separator + catalog + File.separator + filename);
        // The file is pre-created only together with a new directory; when the directory already
        // exists this method does not create the file itself.
        if (catalogDir.exists() == false) {
            catalogDir.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                BtLogger.warn("BluetoothCommManager_noAck",
                        "save--btComParFile.createNewFile() failure!---IOException");
                return false;
            }
        }
        BtLogger.warn("BluetoothCommManager_noAck", "save path = " + file.getAbsolutePath());
        // The result of CommParamHolder decides the return value.
        if (holder.saveParams(file.getAbsolutePath())) {
            BtLogger.warn("BluetoothCommManager_noAck", "save path success!");
            return true;
        } else {
            BtLogger.warn("BluetoothCommManager_noAck", "save path failure!");
            return false;
        }
    }

    /**
     * Incremental frame parser. It appends the chunk to rawData and consumes it byte by byte
     * through the UnpackState steps, keeping all state in fields so a frame split across chunks
     * resumes where the last chunk ended. Each complete frame becomes a ResponseData posted to
     * ctrlHandler with arg1 0. A bad byte throws a FrameException whose error type names the
     * field: -1 start, -3 type, -2 length, -4 checksum, -5 end; the throw leaves the parser where
     * it stopped.
     */
    public void unpackthread(byte[] paramBuf, int length) throws FrameException {
        try {
            // Holding unpackLock keeps a parse from overlapping the reset that an open performs on
            // the same fields.
            synchronized (unpackLock) {
                // Only the first length bytes are appended, so anything past length in paramBuf is
                // ignored.
                for (int i = 0; i < length; ++i) {
                    this.rawData.add(paramBuf[i]);
                }
                BtLogger.warn("BluetoothCommManager_noAck", "UnPackBluetoothFrame, rawDataList.size=" + this.rawData.size() + ",curUnpackState=" + this.unpackState);
                // The loop ends as soon as rawData is empty, so each step can read index 0; a step
                // that needs more bytes waits for the next chunk.
                while (this.rawData.size() != 0) {
                    switch (this.unpackState) {
                        default:
                            break;
                        case STX:
                            BtLogger.warn("BluetoothCommManager_noAck", "STX");
                            // The start byte must be 2 and is not part of the checksum; the method
                            // removes nothing before throwing.
                            if (this.rawData.get(0) != 2) {
                                BtLogger.warn("BluetoothCommManager_noAck", "STX is wrong!");
                                FrameException frameException = new FrameException("STX is wrong!");
                                frameException.setErrorType(-1);
                                throw frameException;
                            }
                            this.frame.setStx(rawData.get(0));
                            this.rawData.remove(0);
                            this.unpackState = UnpackState.FRAMETYPE;
                            continue;
                        case FRAMETYPE:
                            BtLogger.warn("BluetoothCommManager_noAck", "FRAMETYPE");
                            BtLogger.warn("BluetoothCommManager_noAck", "FRAMETYPE=" + String.valueOf(rawData.get(0)));
                            // Only the seven listed type values pass; the type byte is the first
                            // one XORed into lrc, which is 0 at the start of each frame.
                            if (this.rawData.get(0) != 80
                                    && this.rawData.get(0) != 83
                                    && this.rawData.get(0) != 65
                                    && this.rawData.get(0) != 78
                                    && this.rawData.get(0) != 77
                                    && this.rawData.get(0) != 68
                                    && this.rawData.get(0) != 67) {
                                BtLogger.warn("BluetoothCommManager_noAck", "FrameType is wrong!");
                                FrameException frameException = new FrameException("FrameType is wrong!");
                                frameException.setErrorType(-3);
                                throw frameException;
                            }
                            // From here lrc accumulates the XOR of the type, both frame-number
                            // bytes, both length bytes and each data byte.
                            this.lrc = (byte) (this.lrc ^ this.rawData.get(0));
                            this.frame.setFrameType(this.rawData.get(0));
                            this.rawData.remove(0);
                            this.unpackState = UnpackState.FRAMENUMBER_HI;
                            continue;
                        case FRAMENUMBER_HI:
                            BtLogger.warn("BluetoothCommManager_noAck", "FRAMENUMBER_HI,FRAMENUMBER_HI=" + (rawData.get(0) & 0xff));
                            this.lrc = (byte) (this.lrc ^ this.rawData.get(0));
                            this.frameNumber = 0;
                            // The high byte is shifted and masked with 0xff00 so a negative Java
                            // byte contributes only its 8 bits.
                            this.frameNumber = (this.rawData.get(0) << 8) & 0xff00;
                            this.rawData.remove(0);
                            this.unpackState = UnpackState.FRAMENUMBER_LO;
                            continue;
                        case FRAMENUMBER_LO:
                            BtLogger.warn("BluetoothCommManager_noAck", "FRAMENUMBER_LO,FRAMENUMBER_LO=" + (rawData.get(0) & 0xff));
                            // The low byte is masked to 0..255 and ORed in. Example: high 0x01 and
                            // low 0x2C give 256 | 44 = 300.
                            frameNumber = frameNumber | (rawData.get(0) & 0xff);
                            BtLogger.warn("BluetoothCommManager_noAck", "RcvFrameNumber=" + frameNumber);
                            this.lrc = (byte) (this.lrc ^ this.rawData.get(0));
                            this.rawData.remove(0);
                            this.frame.setFrameNumber(frameNumber);
                            this.unpackState = UnpackState.FRAMELENGTH_HI;
                            continue;
                        case FRAMELENGTH_HI:
                            BtLogger.warn("BluetoothCommManager_noAck", "FRAMELENGTH_HI");
                            this.lrc = (byte) (this.lrc ^ this.rawData.get(0));
                            this.frameLength = 0;
                            // No mask here: the shift sign-extends, so a high byte of 0x80 or
                            // above makes frameLength negative once the low byte is merged, and
                            // the next step rejects it. Accepted lengths run from 0 to 32767.
                            // Example: 0x01 then 0x00 gives 256.
                            this.frameLength = (short) (this.rawData.get(0) << 8);
                            this.rawData.remove(0);
                            this.unpackState = UnpackState.FRAMELENGTH_LO;
                            continue;
                        case FRAMELENGTH_LO:
                            BtLogger.warn("BluetoothCommManager_noAck", "FRAMELENGTH_LO");
                            this.frameLength = (short) (this.frameLength | (rawData.get(0) & 0xff));
                            BtLogger.warn("BluetoothCommManager_noAck", "frameLength=" + this.frameLength);
                            if (this.frameLength < 0 || this.frameLength > 65534) {
                                BtLogger.warn("BluetoothCommManager_noAck", "FrameLength is wrong!");
                                FrameException frameException = new FrameException("FrameLength is wrong!");
                                frameException.setErrorType(-2);
                                throw frameException;
                            }
                            this.lrc = (byte) (this.lrc ^ this.rawData.get(0));
                            this.rawData.remove(0);
                            this.frame.setDataLength(frameLength);
                            this.unpackState = UnpackState.FRAMEDATA;
                            continue;
                        case FRAMEDATA:
                            // One data byte is taken per loop pass. A zero length moves straight
                            // to FRAMELRC on the first pass without consuming anything.
                            if (this.frameData.size() < this.frame.getDataLength()) {
                                this.lrc = (byte) (this.lrc ^ this.rawData.get(0));
                                this.frameData.add(this.rawData.get(0));
                                this.rawData.remove(0);
                            }
                            if (this.frameData.size() == this.frame.getDataLength()) {
                                BtLogger.warn("BluetoothCommManager_noAck", "FRAMEDATA--read all data=" + this.frameData.size());
                                // The frame receives frameData here; the ResponseData posted later
                                // gets a separate copy built in the FRAMEETX step.
                                this.frame.setData(this.frameData);
                                this.unpackState = UnpackState.FRAMELRC;
                            }
                            continue;
                        case FRAMELRC:
                            BtLogger.warn("BluetoothCommManager_noAck", "FRAMELRC");
                            // The received checksum must equal the XOR of everything from the type
                            // byte through the last data byte. Example: type 0x44, number 0x00
                            // 0x01, length 0x00 0x02, data 0x10 0x20 give 0x44^0x01^0x02^0x10^0x20
                            // = 0x77.
                            byte receivedLrc = this.rawData.get(0).byteValue();
                            this.rawData.remove(0);
                            int calcLrc = this.lrc & 0xff;
                            int compareLrc = receivedLrc & 0xff;
                            BtLogger.warn("BluetoothCommManager_noAck", " calcLRC:" + calcLrc + " compareLRC:" + compareLrc);
                            // lrc is zeroed only on a match, ready for the next frame.
                            if (receivedLrc == this.lrc) {
                                this.frame.setChecksum(receivedLrc);
                                this.lrc = 0;
                                this.unpackState = UnpackState.FRAMEETX;
                                continue;
                            }
                            FrameException lrcException = new FrameException("FrameLRC is wrong! calcLRC:" + (this.lrc & 0xff) + " compareLRC:" + compareLrc);
                            // On a mismatch lrcError is set under commLock before the throw, so
                            // code reading it under the same lock sees it; lrc keeps its value on
                            // this path.
                            this.commLock.lock();
                            this.lrcError = true;
                            this.commLock.unlock();
                            lrcException.setErrorType(-4);
                            throw lrcException;
                        case FRAMEETX:
                            BtLogger.warn("BluetoothCommManager_noAck", "FRAMEETX");
                            // The end byte must be 3 and lies outside the checksum.
                            if (this.rawData.get(0) != 3) {
                                BtLogger.warn("BluetoothCommManager_noAck", "ETX is wrong!");
                                FrameException frameException = new FrameException("ETX is wrong!");
                                frameException.setErrorType(-5);
                                throw frameException;
                            }
                            this.frame.setEtx(this.rawData.get(0));
                            this.rawData.remove(0);
                            BtLogger.warn("BluetoothCommManager_noAck", "rawDataList size=" + this.rawData.size());
                            // pack is a fresh copy of the data bytes, since frameData is cleared
                            // two steps later for the next frame.
                            ArrayList<Byte> pack = new ArrayList<Byte>();
                            for (int i = 0; i < this.frameData.size(); i++) {
                                pack.add(this.frameData.get(i));
                            }
                            ResponseData data = new ResponseData(this.frame.getFrameType(), pack);
                            // The frame number travels to the handler in the ResponseData status
                            // field.
                            data.setStatus(frame.getFrameNumber());
                            this.frameData.clear();
                            this.unpackState = UnpackState.STX;
                            this.frame = new CommFrame();
                            // Under commLock, a frame arriving in state 2 moves the link to 4 and
                            // sets exchangeReplied; the frame goes to the control handler with
                            // arg1 0 only if that handler exists, otherwise it is dropped.
                            this.commLock.lock();
                            if (ctrlHandler != null) {
                                if (this.getCommState() == 2) {
                                    this.setCommState(4);
                                    this.exchangeReplied = true;
                                }
                                BtLogger.warn("BluetoothCommManager_noAck", "UnPackBluetoothFrame-send data handle event");
                                Message ctl_msg = ctrlHandler.obtainMessage();
                                ctl_msg.arg1 = 0;
                                ctl_msg.obj = data;
                                ctl_msg.sendToTarget();
                            }
                            this.commLock.unlock();
                            continue;
                    }
                }
                return;
            }
        } catch (Throwable thrown) {
            // Everything caught is rethrown unchanged through rethrowUnchecked, so FrameException
            // still reaches the caller.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Delegates to tryOpenDevice2 with the Bluetooth parameters carried by the CommData; a null
     * param throws a NullPointerException before anything is opened.
     */
    @Override
    public int openDevice(String identifies, CommData param, CommCallback cb, CommMode comMode) {
        BtLogger.warn("BluetoothCommManager_noAck", "openDevice(identifier,param, cb, mode) begin!");
        return tryOpenDevice2(identifies, param.getBluetoothData(), cb, comMode);
    }

    /**
     * Runs a download over the open socket and waits for downloader.download's result, then closes
     * the link whatever that result was. A closed link or a download already running is reported
     * through a BtErrorMinus6Thread or BtErrorMinus7Thread and the method returns. Non-zero
     * results are only logged; the method itself returns nothing.
     */
    @Override
    public void download(String path, CommEventListener commEventListener) {
        this.downloadCallback = commEventListener;
        if (!this.opened) {
            BtLogger.error("BluetoothCommManager_noAck", "downLoad-1-: Device is not open");
            new BtErrorMinus6Thread(this).start();
            return;
        }

        if (this.downloading) {
            BtLogger.error("BluetoothCommManager_noAck", "downLoad-2-: is downloading state,you cann't download again");
            new BtErrorMinus7Thread(this).start();
            return;
        }
        // downloading is set before the downloader exists, so ExchangeThread stops feeding the
        // unpacker at once; bytes read before downloader is assigned are dropped.
        this.downloading = true;
        // BluetoothDownloader gets the raw socket; received bytes still arrive through
        // ExchangeThread, which forwards them to downloader.unpackHandler.
        this.downloader = new BluetoothDownloader(socket, path);
        int ret = this.downloader.download(path, commEventListener);
        if (ret != 0) {
            DeviceLog.error("BluetoothCommManager_noAck", "vellerel_download.downLoad failed,ret=" + ret);
            // Result codes map to log lines only: -1 unsupported file, -2 handshake, -3 path, -4
            // file operation, -5 transmit, -7 busy, -8 and any other value unknown.
            switch (ret) {
                case -8:
                    BtLogger.warn("BluetoothCommManager_noAck", "unknown error");
                    break;
                case -7:
                    BtLogger.warn("BluetoothCommManager_noAck", "it is downloading currently, it can not download now.");
                    break;
                case -5:
                    BtLogger.warn("BluetoothCommManager_noAck", "file transmit error");
                    break;
                case -4:
                    BtLogger.warn("BluetoothCommManager_noAck", "Failed to operate the file");
                    break;
                case -3:
                    BtLogger.warn("BluetoothCommManager_noAck", "file path error");
                    break;
                case -2:
                    BtLogger.warn("BluetoothCommManager_noAck", "handshark error");
                    break;
                case -1:
                    BtLogger.warn("BluetoothCommManager_noAck", "unsurpported file error");
                    break;
                default:
                    BtLogger.warn("BluetoothCommManager_noAck", "unknown error");
                    break;
            }

        } else {
            BtLogger.warn("BluetoothCommManager_noAck", "tmsSend successful");
        }

        // No-wait close: the ACL wait shrinks to 500 ms and the padding sleep is skipped;
        // closeResource also ends the download, since downloading is still true when it runs.
        BluetoothCommManager.setCloseNoWaitAclBroadcast(true);
        closeResource();
        this.downloader.endDownload();
        this.downloading = false;
        this.downloader = null;
    }

    /**
     * Starts a discovery. Each device found once goes to callback.onDeviceFound, marked paired if
     * it is bonded; onSearchFinished comes once, when the discovery ends, on stopSearch or after
     * timeout ms.
     */
    @Override
    public void startSearch(SearchCallback callback, long timeout) {
        // opening is cleared so DiscoveryHandler will report the end of this search; an open
        // started during the search sets it back and suppresses that report.
        BtLogger.warn("BluetoothCommManager_noAck", "startSearch timeout=" + timeout);
        this.discoveryCallback = callback;
        this.extraParams = new HashMap<String, String>();
        this.scannedDevices = this.defaultAdapter.getBondedDevices();
        this.opening = false;
        // appContext keeps the context that registers the receiver, so stopSearch unregisters
        // through the same context even if getInstance2 switches the static one meanwhile.
        this.appContext = BluetoothCommManager.context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.appContext.registerReceiver(this.searchReceiver, filter);
        // A timer from an earlier search is cancelled so only the latest timeout calls stopSearch.
        if (this.scanTimeoutTimer != null) {
            this.scanTimeoutTimer.cancel();
        }
        this.scanTimeoutTimer = new Timer();
        // The timer thread calls stopSearch after timeout ms; a timeout of 0 ends the search
        // almost at once, and a negative one makes schedule throw IllegalArgumentException.
        this.scanTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                stopSearch();
            }
        }, timeout);
        // Discovery starts only after the receiver and timer are in place, so no early broadcast
        // goes unheard.
        this.defaultAdapter.startDiscovery();
    }

    /**
     * Ends the discovery that startSearch began and reports the end of the search.
     */
    @Override
    public void stopSearch() {
        // Cancels the timer, stops discovery and unregisters the receiver, tolerating a receiver
        // that is already gone, so calling it twice is harmless; the end is then reported on the
        // main looper through DiscoveryHandler, which reports it once per search.
        if (this.scanTimeoutTimer != null) {
            this.scanTimeoutTimer.cancel();
            this.scanTimeoutTimer = null;
        }
        this.defaultAdapter.cancelDiscovery();
        try {
            this.appContext.unregisterReceiver(this.searchReceiver);
        } catch (IllegalArgumentException e) {
            BtLogger.warn("BluetoothCommManager_noAck", "search receiver not registered");
        }
        // The report is posted rather than called here, because stopSearch may run on the timer
        // thread.
        this.discoveryHandler.obtainMessage(1).sendToTarget();
    }

    // Passes a checked frame error on to the caller without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked, so T is inferred as RuntimeException at the call site and the
        // original throwable, checked or not, propagates unchanged; the declared return type only
        // lets callers write throw.
        throw (T) thrown;
    }

    enum OpenState {
        NOTSTART, START, FINISHED
    }

    /**
     * Looper thread for the control handler; run installs a CtrlMessageHandler as the static
     * ctrlHandler and loops until a close path quits the looper.
     */
    class CtrlThread extends Thread {
        final BluetoothCommManager manager = BluetoothCommManager.this;

        private CtrlThread() {
        }

        @Override
        public void run() {
            Looper.prepare();
            // ctrlHandler becomes non-null only from this point, after the thread has started;
            // senders that run earlier skip their posts.
            BluetoothCommManager.ctrlHandler = new CtrlMessageHandler(this);
            Looper.loop();
        }
    }

    /**
     * Owns the connected socket's streams: write is called from sending threads while run polls
     * for input. Failures post arg1 20 to the control handler unless a close is in progress.
     */
    private class ExchangeThread extends Thread {
        private BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;

        /**
         * If getting either stream throws, the failure is logged and that stream stays null, so
         * later writes or reads raise NullPointerException, which sendCommData and run catch.
         */
        public ExchangeThread(BluetoothSocket socket) {
            BtLogger.warn("BluetoothCommManager_noAck", "create ExchangeThread");
            mmSocket = socket;
            OutputStream tmpOut = null;
            InputStream tmpIn = null;
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                BtLogger.errorWithTrace("BluetoothCommManager_noAck", "temp sockets not created", e);
            }
            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        /**
         * Writes the whole frame on the caller's thread without socketLock, so it can run while
         * run polls. An IOException posts arg1 20 to the control handler if that handler exists
         * and is otherwise absorbed.
         */
        public void write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
            } catch (IOException e) {
                BtLogger.errorWithTrace("BluetoothCommManager_noAck", "Exception during write", e);
                if (BluetoothCommManager.ctrlHandler != null) {
                    Message msg = BluetoothCommManager.ctrlHandler.obtainMessage();
                    msg.arg1 = 20;
                    msg.obj = null;
                    msg.sendToTarget();
                }
            }
        }

        @Override
        public void run() {
            // One 4096-byte buffer is reused; each read's bytes are copied out before posting, so
            // the handler never sees the buffer being overwritten.
            byte[] buffer = new byte[4096];
            try {
                // Each pass takes socketLock, checks the adapter and the socket, reads if
                // available() reports bytes, and releases the lock; the loop ends when
                // closeRequested goes true.
                while (!BluetoothCommManager.this.closeRequested) {
                    BluetoothCommManager.this.socketLock.lock();
                    // A disabled adapter ends the thread; the failure is posted only if the
                    // manager is not closing.
                    if (!BluetoothCommManager.this.defaultAdapter.isEnabled()) {
                        BtLogger.warn("BluetoothCommManager_noAck", "BluetoothAdapter is disabled");
                        if (BluetoothCommManager.this.socketLock != null) {
                            try {
                                BluetoothCommManager.this.socketLock.unlock();
                            } catch (IllegalMonitorStateException e) {
                                BtLogger.error("BluetoothCommManager_noAck",
                                        "IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
                            }
                        }
                        if (!BluetoothCommManager.this.closeRequested && BluetoothCommManager.ctrlHandler != null) {
                            Message msg = BluetoothCommManager.ctrlHandler.obtainMessage();
                            msg.arg1 = 20;
                            msg.obj = null;
                            msg.sendToTarget();
                        }
                        return;
                    }
                    // cancel2 nulls mmSocket, so a null here means the link was cancelled and the
                    // thread ends quietly.
                    if (mmSocket == null) {
                        BluetoothCommManager.this.socketLock.unlock();
                        return;
                    }
                    // available() keeps the read from blocking in the normal case; readBlockFlag
                    // still brackets the read so a cancel during it closes the socket directly
                    // instead of waiting for the lock.
                    if (mmInStream.available() != 0) {
                        BtLogger.warn("BluetoothCommManager_noAck", "begin read");
                        BluetoothCommManager.readBlockFlag = true;
                        BtLogger.warn("BluetoothCommManager_noAck", "begin read------22222");
                        for (int i = 0; i < buffer.length; i++) {
                            buffer[i] = 0;
                        }
                        int read = mmInStream.read(buffer);
                        BluetoothCommManager.readBlockFlag = false;
                        if (read > 0) {
                            byte[] dataArr = new byte[read];
                            System.arraycopy(buffer, 0, dataArr, 0, read);
                            BtLogger.error("BluetoothCommManager_noAck", "read thread readLen=" + read);
                            // While downloading, bytes go to the downloader's handler, otherwise
                            // to unpackHandler, as message what 2 with arg1 the byte count; a null
                            // target handler means the bytes are dropped.
                            if (BluetoothCommManager.this.downloading) {
                                if (BluetoothCommManager.this.downloader != null && BluetoothCommManager.this.downloader.unpackHandler != null) {
                                    BluetoothCommManager.this.downloader.unpackHandler.obtainMessage(2, read, -1, dataArr).sendToTarget();
                                }
                            } else if (BluetoothCommManager.this.unpackHandler != null) {
                                BluetoothCommManager.this.unpackHandler.obtainMessage(2, read, -1, dataArr).sendToTarget();
                            }
                        }
                    }
                    BluetoothCommManager.this.socketLock.unlock();
                }
                BtLogger.warn("BluetoothCommManager_noAck", "user close device, so exit ExchangeThread");
            } catch (IOException e) {
                // An IOException, such as the one a cancel causes by closing the socket, releases
                // the lock if held; the error is posted only when no close was requested, so a
                // normal close raises no error.
                BtLogger.error("BluetoothCommManager_noAck", "IOException in ExchangeThread run()");
                if (BluetoothCommManager.this.socketLock != null) {
                    try {
                        BluetoothCommManager.this.socketLock.unlock();
                    } catch (IllegalMonitorStateException e2) {
                        BtLogger.error("BluetoothCommManager_noAck",
                                "IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
                    }
                }
                if (!BluetoothCommManager.this.closeRequested && BluetoothCommManager.ctrlHandler != null) {
                    Message msg = BluetoothCommManager.ctrlHandler.obtainMessage();
                    msg.arg1 = 20;
                    msg.obj = null;
                    msg.sendToTarget();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck", "NullPointerException in ExchangeThread run()");
                if (BluetoothCommManager.this.socketLock != null) {
                    try {
                        BluetoothCommManager.this.socketLock.unlock();
                    } catch (IllegalMonitorStateException e2) {
                        BtLogger.error("BluetoothCommManager_noAck",
                                "IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                BtLogger.error("BluetoothCommManager_noAck", "unknown Exception in ExchangeThread run()");
                if (BluetoothCommManager.this.socketLock != null) {
                    try {
                        BluetoothCommManager.this.socketLock.unlock();
                    } catch (IllegalMonitorStateException e2) {
                        BtLogger.error("BluetoothCommManager_noAck",
                                "IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
                    }
                }
            }
        }

        /**
         * Closes the socket so the reader ends. During a blocking read the reader holds
         * socketLock, so the socket is closed straight away; otherwise socketLock is tried for up
         * to one second so the socket is not closed in the middle of a poll pass, and the close
         * happens even if the lock was not obtained.
         */
        public void cancel2() {
            try {
                BtLogger.warn("BluetoothCommManager_noAck", "ExchangeThread--cancel()");
                // readBlockFlag is static and shared with cancel3, which reads it the same way.
                if (BluetoothCommManager.readBlockFlag) {
                    BtLogger.warn("BluetoothCommManager_noAck", "ExchangeThread--cancel()--readBlockFlag=" + BluetoothCommManager.readBlockFlag);
                    if (mmSocket != null) {
                        mmSocket.close();
                        mmSocket = null;
                    }
                } else {
                    boolean locked = false;
                    try {
                        BtLogger.warn("BluetoothCommManager_noAck", "time0=" + System.currentTimeMillis());
                        // The close paths call this before they null socketLock, which this line
                        // needs to be non-null.
                        locked = BluetoothCommManager.this.socketLock.tryLock(1L, TimeUnit.SECONDS);
                        BtLogger.warn("BluetoothCommManager_noAck", "time1=" + System.currentTimeMillis());
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    BtLogger.warn("BluetoothCommManager_noAck", "ExchangeThread--cancel()--get socketObjectLock");
                    if (mmSocket != null) {
                        mmSocket.close();
                        mmSocket = null;
                    }
                    if (locked) {
                        BluetoothCommManager.this.socketLock.unlock();
                    }
                }
            } catch (IOException e) {
                BtLogger.errorWithTrace("BluetoothCommManager_noAck", "close() of connect socket failed", e);
            }
        }
    }

    /**
     * Parse order of one frame: start byte 2, type, frame number high and low, length high and
     * low, that many data bytes, XOR checksum, end byte 3.
     */
    enum UnpackState {
        STX, FRAMETYPE, FRAMENUMBER_HI, FRAMENUMBER_LO, FRAMELENGTH_HI, FRAMELENGTH_LO, FRAMEDATA, FRAMELRC, FRAMEETX
    }

    /**
     * Connect worker for one open. The constructor picks parameters and creates the first socket;
     * run tries that socket and then up to three fallback socket methods, pausing between
     * attempts, and reports through setupSuccess and openSignal. On success it saves the working
     * parameters and starts the ExchangeThread.
     */
    class SetupConnectionThread extends Thread {
        private final BluetoothDevice device;
        private int uuidReflectTried;
        private int channelTried;
        private int serviceRecordTried;
        private BluetoothSocket mmSocket;

        @SuppressLint("NewApi")
        public SetupConnectionThread(BluetoothDevice device) {
            this.device = device;
            uuidReflectTried = 0;
            channelTried = 0;
            serviceRecordTried = 0;
            // Saved parameters win over the bundled defaults, and test-mode values below win over
            // both.
            ConnectionParams params = BluetoothCommManager.this.loadParams(BluetoothCommManager.context);
            if (params == null) {
                BtLogger.warn("BluetoothCommManager_noAck",
                        "load par from FileSystem failed, load it from base table");
                rfCommMethod = defaultParams.getRfCommMethod();
                sleepTime = defaultParams.getSleepTime();
                needPair = defaultParams.getNeedPair();
                BtLogger.warn("BluetoothCommManager_noAck",
                        "phone model=" + Build.MODEL + ",RfCommMethod=" + rfCommMethod + ",sleepTime="
                                + sleepTime + ",needPair=" + needPair);
            } else {
                BtLogger.warn("BluetoothCommManager_noAck", "load par from FileSystem successful");
                rfCommMethod = params.getRfCommMethod();
                sleepTime = params.getSleepTime();
                needPair = params.getNeedPair();
                BtLogger.warn("BluetoothCommManager_noAck",
                        "phone model=" + Build.MODEL + ",RfCommMethod=" + rfCommMethod + ",sleepTime="
                                + sleepTime + ",needPair=" + needPair);
            }
            // Test mode is on when the caller's open went through setTestParameter with a preset
            // index from 1 to 12.
            if (testMode) {
                BtLogger.warn("BluetoothCommManager_noAck",
                        "isTestMode-user parameter:needPair=" + testNeedPair + ",rfCommMethod=" + testRfCommMethod
                                + ",sleepTime=" + testSleepTime);
                needPair = testNeedPair;
                rfCommMethod = testRfCommMethod;
                sleepTime = testSleepTime;
            } else {
                BtLogger.warn("BluetoothCommManager_noAck", "is not in TestMode");
            }
            // testMode goes off and the slots are overwritten with the chosen values, so a preset
            // applies to this thread only and the slots show the values in force.
            testMode = false;
            testNeedPair = needPair;
            testSleepTime = sleepTime;
            testRfCommMethod = rfCommMethod;
            BtLogger.warn("BluetoothCommManager_noAck", "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
            // Below API level 10 the first attempt is forced to method 3.
            if (Build.VERSION.SDK_INT < 10) {
                BtLogger.warn("BluetoothCommManager_noAck", "Build.VERSION.SDK_INT<10,use RfCommMethod 3");
                rfCommMethod = 3;
            }
            BluetoothSocket tmpSocket;
            try {
                // Method 1: insecure UUID socket through reflection; 2: insecure socket on RFCOMM
                // channel 6 through reflection; 3 or anything else:
                // createRfcommSocketToServiceRecord. The matching tried-flag keeps run from
                // repeating that method as a fallback.
                if (rfCommMethod == 1) {
                    BtLogger.warn("BluetoothCommManager_noAck", "RfCommMethod=1,phone model=" + Build.MODEL);
                    uuidReflectTried = 1;
                    tmpSocket = ReflectionBluetoothUtils.createInsecureRfcommSocketToServiceRecord(device.getClass(), device, sppUuid);
                } else if (rfCommMethod == 2) {
                    BtLogger.warn("BluetoothCommManager_noAck", "RfCommMethod=2,phone model=" + Build.MODEL);
                    channelTried = 1;
                    tmpSocket = ReflectionBluetoothUtils.createInsecureRfcommSocket(device.getClass(), device, 6);
                } else if (rfCommMethod == 3) {
                    BtLogger.warn("BluetoothCommManager_noAck", "RfCommMethod=3,phone model=" + Build.MODEL);
                    serviceRecordTried = 1;
                    tmpSocket = device.createRfcommSocketToServiceRecord(sppUuid);
                } else {
                    BtLogger.warn("BluetoothCommManager_noAck", "RfCommMethod is default,phone model=" + Build.MODEL);
                    serviceRecordTried = 1;
                    rfCommMethod = 3;
                    tmpSocket = device.createRfcommSocketToServiceRecord(sppUuid);
                }
            } catch (IOException e) {
                BtLogger.errorWithTrace("BluetoothCommManager_noAck", "create() failed", e);
                tmpSocket = null;
            } catch (IllegalArgumentException e) {
                BtLogger.errorWithTrace("BluetoothCommManager_noAck", "IllegalArgumentException-", e);
                e.printStackTrace();
                tmpSocket = null;
            } catch (NoSuchMethodException e) {
                BtLogger.errorWithTrace("BluetoothCommManager_noAck", "NoSuchMethodException-", e);
                e.printStackTrace();
                tmpSocket = null;
            } catch (IllegalAccessException e) {
                BtLogger.errorWithTrace("BluetoothCommManager_noAck", "IllegalAccessException-", e);
                e.printStackTrace();
                tmpSocket = null;
            } catch (InvocationTargetException e) {
                BtLogger.errorWithTrace("BluetoothCommManager_noAck", "InvocationTargetException-", e);
                e.printStackTrace();
                tmpSocket = null;
            }
            mmSocket = tmpSocket;
        }

        /**
         * Closes this thread's socket, which ends a blocking connect with an IOException. Same
         * locking rule as ExchangeThread.cancel2: direct close during a blocking read, otherwise
         * after trying socketLock for up to one second. The open paths create socketLock before
         * this thread, so it is non-null here.
         */
        public void cancel3() {
            try {
                BtLogger.warn("BluetoothCommManager_noAck", "SetupConnectionThread--cancel()");
                if (BluetoothCommManager.readBlockFlag) {
                    BtLogger.warn("BluetoothCommManager_noAck",
                            "SetupConnectionThread--cancel()--readBlockFlag=" + BluetoothCommManager.readBlockFlag);
                    if (mmSocket != null) {
                        mmSocket.close();
                        mmSocket = null;
                    }
                } else {
                    boolean locked = false;
                    try {
                        locked = BluetoothCommManager.this.socketLock.tryLock(1L, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    BtLogger.warn("BluetoothCommManager_noAck",
                            "SetupConnectionThread--cancel()--get socketObjectLock");
                    if (mmSocket != null) {
                        mmSocket.close();
                        mmSocket = null;
                    }
                    if (locked) {
                        BluetoothCommManager.this.socketLock.unlock();
                    }
                }
            } catch (IOException e) {
                BtLogger.errorWithTrace("BluetoothCommManager_noAck", "unable to close socket,socket during connection failure",
                        e);
            }
        }

        /**
         * Connect order: the constructor's socket with the configured delay, plus a 3-second retry
         * with a new socket when that delay was 1000 ms, then the reflective UUID method, the
         * service-record method and the reflective channel-6 method, each skipped if already
         * tried. Between steps it stops early on openFailed, breakOpen, calibrating,
         * openWithParams or pairing, or on a Host is down error. Each return that reports sets
         * setupSuccess before opening openSignal; the openFailed returns report nothing.
         */
        @Override
        @SuppressLint("NewApi")
        public void run() {
            BtLogger.warn("BluetoothCommManager_noAck", "BEGIN ConnectThread ");
            // A break requested before the thread started ends it at once with failure.
            if (breakOpen) {
                BtLogger.error("BluetoothCommManager_noAck", "user BreakOpenProcess--1");
                if (setupThread != null) {
                    setupThread = null;
                }
                setupSuccess = false;
                openSignal.open();
                return;
            }
            int connected;
            // First attempt with the configured RFCOMM method and delay
            connectAttempt:
            {
                if (mmSocket != null) {
                    // A saved delay of 1000 allows a quick first try and a slower retry; any other
                    // value waits 3 s once.
                    if (sleepTime == 1000) {
                        try {
                            BtLogger.warn("BluetoothCommManager_noAck",
                                    "BEGIN mmSocket.connect()--0--sleep 1s--par file indicate sleep 1s");
                            // Delay before connect: none in noDelayMode; with needPair 1, 1 s if
                            // the device was bonded when the open began and 3 s if it was not;
                            // otherwise 1 s.
                            if (noDelayMode) {
                                BtLogger.warn("BluetoothCommManager_noAck", "user set no delay,so no delay--1");
                            } else if (needPair == 1) {
                                if (bondedLastTime) {
                                    BtLogger.warn("BluetoothCommManager_noAck",
                                            "par file indicate need pair,bonded Last Time,so sleep 1s");
                                    Thread.sleep(1000L);
                                } else {
                                    BtLogger.warn("BluetoothCommManager_noAck",
                                            "par file indicate need pair,not bonded Last Time,so sleep 3s");
                                    Thread.sleep(3000L);
                                }
                            } else {
                                BtLogger.warn("BluetoothCommManager_noAck",
                                        "par file indicate need not pair,so sleep 1s");
                                Thread.sleep(1000L);
                            }
                            BtLogger.warn("BluetoothCommManager_noAck", "BEGIN mmSocket.connect()");
                            mmSocket.connect();
                            // The tried-flag that is set names the method that connected, which is
                            // copied to testRfCommMethod.
                            if (uuidReflectTried == 1) {
                                testRfCommMethod = 1;
                            } else if (channelTried == 1) {
                                testRfCommMethod = 2;
                            } else if (serviceRecordTried == 1) {
                                testRfCommMethod = 3;
                            }
                            // sleepTime 1000 and, after a pair failure, needPair 0 are saved with
                            // the method, so the next open starts with what worked.
                            sleepTime = 1000;
                            if (pairFailed == 0) {
                                needPair = pairFailed;
                            }
                            ConnectionParams params = new ConnectionParams(rfCommMethod, sleepTime, needPair);
                            if (!saveParams(BluetoothCommManager.context, params)) {
                                BtLogger.error("BluetoothCommManager_noAck",
                                        "saveBluetoothCommParameterToFileSystem() failed");
                            }
                            connected = 1;
                        } catch (IOException e) {
                            BtLogger.error("BluetoothCommManager_noAck",
                                    "connect failed--1--IOException--message=" + e.getMessage());
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            // A Host is down message ends the attempt at once with failure,
                            // without the retry or any fallback.
                            if (e.getMessage().contains("Host is down")) {
                                setupThread = null;
                                setupSuccess = false;
                                openSignal.open();
                                return;
                            }
                            connected = 0;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            BtLogger.error("BluetoothCommManager_noAck", "connect failed--1--InterruptedException");
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            connected = 0;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            BtLogger.error("BluetoothCommManager_noAck", "connect failed--1--NullPointerException");
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            connected = 0;
                        }
                        // openFailed means the open method already gave up and returned, so
                        // nothing is reported and the thread ends.
                        if (openFailed) {
                            BtLogger.error("BluetoothCommManager_noAck",
                                    "openFailedReturned,setup thread now return--1");
                            openFailedCount = openFailedCount + 1;
                            return;
                        }
                        // A failed quick try is retried unless noDelayMode is set, in which case
                        // it goes straight to the fallbacks.
                        if (connected == 0) {
                            if (noDelayMode) {
                                BtLogger.warn("BluetoothCommManager_noAck", "user set no delay,so no try delay 3s--1");
                            } else {
                                try {
                                    Thread.sleep(1000L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // breakOpen, calibrating, openWithParams or pairing set at this
                                // point stops the retry with failure; openWithParams makes every
                                // open through tryOpenDevice2 end here after one failed try.
                                if (breakOpen || calibrating || openWithParams || pairing) {
                                    BtLogger.error("BluetoothCommManager_noAck", "user BreakOpenProcess--2");
                                    BtLogger.error("BluetoothCommManager_noAck",
                                            "isBreakOpenProcess=" + breakOpen + ",isCalibrating=" + calibrating
                                                    + ",isOpenWithPara=" + openWithParams + ",pairing=" + pairing);
                                    if (setupThread != null) {
                                        setupThread = null;
                                    }
                                    setupSuccess = false;
                                    openSignal.open();
                                    return;
                                }
                                try {
                                    BluetoothSocket retrySocket;
                                    // The retry builds a new socket with the same method, because
                                    // the failed one was closed by cancel3 in the catch; an
                                    // unknown method uses the reflective UUID socket here.
                                    if (rfCommMethod == 1) {
                                        BtLogger.warn("BluetoothCommManager_noAck",
                                                "sleep 1s failed,try sleep 3s--RfCommMethod=1");
                                        uuidReflectTried = 1;
                                        retrySocket = ReflectionBluetoothUtils.createInsecureRfcommSocketToServiceRecord(device.getClass(), device, sppUuid);
                                    } else if (rfCommMethod == 2) {
                                        BtLogger.warn("BluetoothCommManager_noAck",
                                                "sleep 1s failed,try sleep 3s--RfCommMethod=2");
                                        channelTried = 1;
                                        retrySocket = ReflectionBluetoothUtils.createInsecureRfcommSocket(device.getClass(), device, 6);
                                    } else if (rfCommMethod == 3) {
                                        BtLogger.warn("BluetoothCommManager_noAck",
                                                "sleep 1s failed,try sleep 3s--RfCommMethod=3");
                                        serviceRecordTried = 1;
                                        retrySocket = device.createRfcommSocketToServiceRecord(sppUuid);
                                    } else {
                                        BtLogger.warn("BluetoothCommManager_noAck",
                                                "sleep 1s failed,try sleep 3s--RfCommMethod is default");
                                        uuidReflectTried = 1;
                                        retrySocket = ReflectionBluetoothUtils.createInsecureRfcommSocketToServiceRecord(device.getClass(), device, sppUuid);
                                    }
                                    mmSocket = retrySocket;
                                    // A null socket ends the first-attempt block with connected
                                    // still 0, moving on to the fallbacks.
                                    if (mmSocket == null) {
                                        BtLogger.error("BluetoothCommManager_noAck", "mmSocket == null--1--");
                                        break connectAttempt;
                                    }
                                    // The retry always waits 3 s and, on success, saves sleepTime
                                    // 3000 so the next open makes its single attempt after 3 s.
                                    Thread.sleep(3000L);
                                    BtLogger.warn("BluetoothCommManager_noAck",
                                            "BEGIN mmSocket.connect()--0--sleep 1s failed,try sleep 3s-- ");
                                    mmSocket.connect();
                                    if (uuidReflectTried == 1) {
                                        testRfCommMethod = 1;
                                    } else if (channelTried == 1) {
                                        testRfCommMethod = 2;
                                    } else if (serviceRecordTried == 1) {
                                        testRfCommMethod = 3;
                                    }
                                    sleepTime = 3000;
                                    if (pairFailed == 0) {
                                        needPair = pairFailed;
                                    }
                                    ConnectionParams params = new ConnectionParams(rfCommMethod, sleepTime, needPair);
                                    if (!saveParams(BluetoothCommManager.context, params)) {
                                        BtLogger.error("BluetoothCommManager_noAck",
                                                "saveBluetoothCommParameterToFileSystem() failed");
                                    }
                                    connected = 1;
                                    break connectAttempt;
                                } catch (IOException e) {
                                    BtLogger.error("BluetoothCommManager_noAck",
                                            "connect failed--1--IOException--message=" + e.getMessage());
                                    if (setupThread != null) {
                                        setupThread.cancel3();
                                    }
                                    if (e.getMessage().contains("Host is down")) {
                                        setupThread = null;
                                        setupSuccess = false;
                                        openSignal.open();
                                        return;
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    BtLogger.error("BluetoothCommManager_noAck",
                                            "connect failed--1--InterruptedException");
                                    if (setupThread != null) {
                                        setupThread.cancel3();
                                    }
                                } catch (IllegalArgumentException e) {
                                    // Reflection failures while building the retry socket are only
                                    // printed; connected stays 0 and the fallbacks follow.
                                    e.printStackTrace();
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                    BtLogger.error("BluetoothCommManager_noAck",
                                            "connect failed--2--NullPointerException");
                                    if (setupThread != null) {
                                        setupThread.cancel3();
                                    }
                                }
                                connected = 0;
                            }
                        }
                    } else {
                        // A configured delay other than 1000 gets a single try after 3 s, or none
                        // in noDelayMode, with no retry in this block.
                        try {
                            if (noDelayMode) {
                                BtLogger.warn("BluetoothCommManager_noAck", "user set no delay,so no delay--2");
                            } else {
                                Thread.sleep(3000L);
                            }
                            BtLogger.warn("BluetoothCommManager_noAck",
                                    "BEGIN mmSocket.connect()--0--sleep 3s--par file indicate sleep 3s");
                            mmSocket.connect();
                            if (uuidReflectTried == 1) {
                                testRfCommMethod = 1;
                            } else if (channelTried == 1) {
                                testRfCommMethod = 2;
                            } else if (serviceRecordTried == 1) {
                                testRfCommMethod = 3;
                            }
                            sleepTime = 3000;
                            if (pairFailed == 0) {
                                needPair = pairFailed;
                            }
                            ConnectionParams params = new ConnectionParams(rfCommMethod, sleepTime, needPair);
                            if (!saveParams(BluetoothCommManager.context, params)) {
                                BtLogger.error("BluetoothCommManager_noAck",
                                        "saveBluetoothCommParameterToFileSystem() failed");
                            }
                            connected = 1;
                        } catch (IOException e) {
                            BtLogger.error("BluetoothCommManager_noAck",
                                    "connect failed--1--IOException--message=" + e.getMessage());
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            if (e.getMessage().contains("Host is down")) {
                                setupThread = null;
                                setupSuccess = false;
                                openSignal.open();
                                return;
                            }
                            connected = 0;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            BtLogger.error("BluetoothCommManager_noAck", "connect failed--1--InterruptedException");
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            connected = 0;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            BtLogger.error("BluetoothCommManager_noAck", "connect failed--3--NullPointerException");
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            connected = 0;
                        }
                    }
                } else {
                    // No socket from the constructor counts as a failed first attempt.
                    BtLogger.warn("BluetoothCommManager_noAck", "mmSocket=null--0--");
                    connected = 0;
                }
            }
            // The open may have given up during the first attempt's sleeps; its flag is checked
            // before more time is spent.
            if (openFailed) {
                BtLogger.error("BluetoothCommManager_noAck", "openFailedReturned,setup thread now return--2");
                openFailedCount = openFailedCount + 1;
                return;
            }
            BtLogger.warn("BluetoothCommManager_noAck", "phone model=" + Build.MODEL);
            // Fallback: reflected RFCOMM socket by UUID
            if (connected == 0 && !closedBeforeConnect && Build.VERSION.SDK_INT >= 10) {
                // The fallback steps run only while still unconnected with closedBeforeConnect
                // false; this first one also needs API level 10 or above. Each step starts with a
                // 1 s pause and the stop check.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A particular Build.MODEL value combined with noDelayMode also stops the
                // fallbacks here.
                if (breakOpen || calibrating || openWithParams || pairing || Build.MODEL.equals("MX4") && noDelayMode) {
                    BtLogger.error("BluetoothCommManager_noAck", "user BreakOpenProcess--4");
                    BtLogger.error("BluetoothCommManager_noAck",
                            "isBreakOpenProcess=" + breakOpen + ",isCalibrating=" + calibrating + ",isOpenWithPara="
                                    + openWithParams + ",pairing=" + pairing);
                    if (setupThread != null) {
                        setupThread = null;
                    }
                    setupSuccess = false;
                    openSignal.open();
                    return;
                }
                // Skipped when the first attempt already used method 1.
                if (uuidReflectTried == 0) {
                    BtLogger.warn("BluetoothCommManager_noAck", "try connect--RfCommMethod=1--sleep 3s ");
                    try {
                        mmSocket = ReflectionBluetoothUtils.createInsecureRfcommSocketToServiceRecord(device.getClass(), device, sppUuid);
                        uuidReflectTried = 1;
                        try {
                            if (mmSocket == null) {
                                BtLogger.error("BluetoothCommManager_noAck", "mmSocket == null--2--");
                            } else {
                                if (noDelayMode) {
                                    BtLogger.warn("BluetoothCommManager_noAck", "user set no delay,so no delay--3");
                                } else {
                                    Thread.sleep(3000L);
                                }
                                BtLogger.warn("BluetoothCommManager_noAck", "BEGIN mmSocket.connect()---1 ");
                                mmSocket.connect();
                                if (uuidReflectTried == 1) {
                                    testRfCommMethod = 1;
                                }
                                // The saved delay follows the bundled default, 3000 if
                                // defaultParams says 3000 and otherwise 1000, however long this
                                // attempt waited.
                                rfCommMethod = 1;
                                if (defaultParams.getSleepTime() == 3000) {
                                    BtLogger.warn("BluetoothCommManager_noAck",
                                            "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---1 ");
                                    sleepTime = 3000;
                                } else {
                                    sleepTime = 1000;
                                }
                                if (pairFailed == 0) {
                                    needPair = pairFailed;
                                }
                                ConnectionParams params = new ConnectionParams(rfCommMethod, sleepTime, needPair);
                                if (!saveParams(BluetoothCommManager.context, params)) {
                                    BtLogger.error("BluetoothCommManager_noAck",
                                            "saveBluetoothCommParameterToFileSystem() failed");
                                }
                                connected = 1;
                            }
                        } catch (IOException e) {
                            BtLogger.error("BluetoothCommManager_noAck",
                                    "connect failed--2--IOException--message=" + e.getMessage());
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            if (e.getMessage().contains("Host is down")) {
                                setupThread = null;
                                setupSuccess = false;
                                openSignal.open();
                                return;
                            }
                            connected = 0;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            BtLogger.error("BluetoothCommManager_noAck", "connect failed--2--InterruptedException");
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            connected = 0;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            BtLogger.error("BluetoothCommManager_noAck", "connect failed--4--NullPointerException");
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            connected = 0;
                        }
                    } catch (IllegalArgumentException e) {
                        // Reflection failures while creating the method-1 socket leave connected
                        // at 0 for the next fallback.
                        BtLogger.errorWithTrace("BluetoothCommManager_noAck", "IllegalArgumentException-", e);
                        e.printStackTrace();
                        connected = 0;
                    } catch (NoSuchMethodException e) {
                        BtLogger.errorWithTrace("BluetoothCommManager_noAck", "NoSuchMethodException-", e);
                        e.printStackTrace();
                        connected = 0;
                    } catch (IllegalAccessException e) {
                        BtLogger.errorWithTrace("BluetoothCommManager_noAck", "IllegalAccessException-", e);
                        e.printStackTrace();
                        connected = 0;
                    } catch (InvocationTargetException e) {
                        BtLogger.errorWithTrace("BluetoothCommManager_noAck", "InvocationTargetException-", e);
                        e.printStackTrace();
                        connected = 0;
                    }
                }
            }
            if (openFailed) {
                BtLogger.error("BluetoothCommManager_noAck", "openFailedReturned,setup thread now return--3");
                openFailedCount = openFailedCount + 1;
                return;
            }
            // Fallback: standard service-record RFCOMM socket
            if (connected == 0 && !closedBeforeConnect) {
                // Second fallback, the standard service-record socket, used only if method 3 has
                // not been tried; it needs no API level check.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (breakOpen || calibrating || openWithParams || pairing || Build.MODEL.equals("MX4") && noDelayMode) {
                    BtLogger.error("BluetoothCommManager_noAck",
                            "isBreakOpenProcess=" + breakOpen + ",isCalibrating=" + calibrating + ",isOpenWithPara="
                                    + openWithParams + ",pairing=" + pairing);
                    BtLogger.error("BluetoothCommManager_noAck", "user BreakOpenProcess--5");
                    if (setupThread != null) {
                        setupThread = null;
                    }
                    setupSuccess = false;
                    openSignal.open();
                    return;
                }
                if (serviceRecordTried == 0) {
                    BtLogger.warn("BluetoothCommManager_noAck", "try connect--RfCommMethod=3--sleep 3s ");
                    try {
                        BtLogger.warn("BluetoothCommManager_noAck", "RfCommMethod=3 ");
                        mmSocket = device.createRfcommSocketToServiceRecord(sppUuid);
                        serviceRecordTried = 1;
                        try {
                            if (mmSocket == null) {
                                BtLogger.error("BluetoothCommManager_noAck", "mmSocket == null--3--");
                            } else {
                                if (noDelayMode) {
                                    BtLogger.warn("BluetoothCommManager_noAck", "user set no delay,so no delay--4");
                                } else {
                                    Thread.sleep(3000L);
                                }
                                BtLogger.warn("BluetoothCommManager_noAck", "BEGIN mmSocket.connect()---3 ");
                                mmSocket.connect();
                                if (serviceRecordTried == 1) {
                                    testRfCommMethod = 3;
                                }
                                // Method 3 is recorded as the working method, with the delay again
                                // taken from the bundled default.
                                rfCommMethod = 3;
                                if (defaultParams.getSleepTime() == 3000) {
                                    BtLogger.warn("BluetoothCommManager_noAck",
                                            "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---2 ");
                                    sleepTime = 3000;
                                } else {
                                    sleepTime = 1000;
                                }
                                if (pairFailed == 0) {
                                    needPair = pairFailed;
                                }
                                ConnectionParams params = new ConnectionParams(rfCommMethod, sleepTime, needPair);
                                if (!saveParams(BluetoothCommManager.context, params)) {
                                    BtLogger.error("BluetoothCommManager_noAck",
                                            "saveBluetoothCommParameterToFileSystem() failed");
                                }
                                connected = 1;
                            }
                        } catch (IOException e) {
                            BtLogger.error("BluetoothCommManager_noAck",
                                    "connect failed--4--IOException--message=" + e.getMessage());
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            if (e.getMessage().contains("Host is down")) {
                                setupThread = null;
                                setupSuccess = false;
                                openSignal.open();
                                return;
                            }
                            connected = 0;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            BtLogger.error("BluetoothCommManager_noAck", "connect failed--1--InterruptedException");
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            connected = 0;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            BtLogger.error("BluetoothCommManager_noAck", "connect failed--6--NullPointerException");
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            connected = 0;
                        }
                    } catch (IOException e) {
                        // Creating the service-record socket can throw IOException; it is only
                        // printed and connected stays 0.
                        e.printStackTrace();
                        connected = 0;
                    } catch (IllegalArgumentException e) {
                        BtLogger.errorWithTrace("BluetoothCommManager_noAck", "IllegalArgumentException-", e);
                        e.printStackTrace();
                        connected = 0;
                    }
                }
            }
            if (openFailed) {
                BtLogger.error("BluetoothCommManager_noAck", "openFailedReturned,setup thread now return--4");
                openFailedCount = openFailedCount + 1;
                return;
            }
            // Fallback: reflected RFCOMM socket on channel 6
            if (connected == 0 && !closedBeforeConnect) {
                // Last fallback, the reflective socket on channel 6, used only if method 2 has not
                // been tried.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (breakOpen || calibrating || openWithParams || pairing || Build.MODEL.equals("MX4") && noDelayMode) {
                    BtLogger.error("BluetoothCommManager_noAck", "user BreakOpenProcess--6");
                    BtLogger.error("BluetoothCommManager_noAck",
                            "isBreakOpenProcess=" + breakOpen + ",isCalibrating=" + calibrating + ",isOpenWithPara="
                                    + openWithParams + ",pairing=" + pairing);
                    if (setupThread != null) {
                        setupThread = null;
                    }
                    setupSuccess = false;
                    openSignal.open();
                    return;
                }
                if (channelTried == 0) {
                    BtLogger.warn("BluetoothCommManager_noAck", "try connect--RfCommMethod=2--sleep 3s ");
                    try {
                        BtLogger.warn("BluetoothCommManager_noAck", "RfCommMethod=2 ");
                        mmSocket = ReflectionBluetoothUtils.createInsecureRfcommSocket(device.getClass(), device, 6);
                        channelTried = 1;
                        try {
                            if (mmSocket == null) {
                                BtLogger.error("BluetoothCommManager_noAck", "mmSocket == null--4--");
                            } else {
                                if (noDelayMode) {
                                    BtLogger.warn("BluetoothCommManager_noAck", "user set no delay,so no delay--5");
                                } else {
                                    Thread.sleep(3000L);
                                }
                                BtLogger.warn("BluetoothCommManager_noAck", "BEGIN mmSocket.connect()---2 ");
                                mmSocket.connect();
                                if (channelTried == 1) {
                                    testRfCommMethod = 2;
                                }
                                // Parameters are saved after a channel-6 connect only when
                                // pairFailed is 0; otherwise nothing is written and the saved file
                                // keeps its earlier contents.
                                if (pairFailed == 0) {
                                    needPair = pairFailed;
                                    rfCommMethod = 1;
                                    if (defaultParams.getSleepTime() == 3000) {
                                        BtLogger.warn("BluetoothCommManager_noAck",
                                                "para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---3 ");
                                        sleepTime = 3000;
                                    } else {
                                        sleepTime = 1000;
                                    }
                                    ConnectionParams params = new ConnectionParams(rfCommMethod, sleepTime, needPair);
                                    if (!saveParams(BluetoothCommManager.context, params)) {
                                        BtLogger.error("BluetoothCommManager_noAck",
                                                "saveBluetoothCommParameterToFileSystem() failed");
                                    }
                                }
                                connected = 1;
                            }
                        } catch (IOException e) {
                            BtLogger.error("BluetoothCommManager_noAck",
                                    "connect failed--3--IOException--message=" + e.getMessage());
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            if (e.getMessage().contains("Host is down")) {
                                setupThread = null;
                                setupSuccess = false;
                                openSignal.open();
                                return;
                            }
                            connected = 0;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            BtLogger.error("BluetoothCommManager_noAck", "connect failed--3--InterruptedException");
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            connected = 0;
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            BtLogger.error("BluetoothCommManager_noAck", "connect failed--7--NullPointerException");
                            if (setupThread != null) {
                                setupThread.cancel3();
                            }
                            connected = 0;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        connected = 0;
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        connected = 0;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        connected = 0;
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        connected = 0;
                    }
                }
            }
            // No method connected: failure is reported and setupThread cleared, telling the open
            // method not to start its cleanup thread.
            if (connected == 0) {
                BtLogger.error("BluetoothCommManager_noAck", "connect failed");
                setupThread = null;
                setupSuccess = false;
                openSignal.open();
                return;
            }
            BtLogger.warn("BluetoothCommManager_noAck", "connect ok");
            // On success the socket becomes the manager's socket, any older ExchangeThread is
            // cancelled and a new one starts reading; the 100 ms pause lets it begin before the
            // open method, woken by openSignal, starts the control and unpack threads.
            BluetoothCommManager.this.socket = mmSocket;
            setupThread = null;
            if (exchangeThread != null) {
                exchangeThread.cancel2();
                exchangeThread = null;
            }
            exchangeThread = new ExchangeThread(mmSocket);
            exchangeThread.start();
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // setupSuccess goes true before openSignal opens, so the waiting open reads it as
            // success.
            setupSuccess = true;
            openSignal.open();
        }
    }

    /**
     * Looper thread whose UnpackDataHandler becomes unpackHandler, the target of ExchangeThread's
     * received-byte messages; a close path quits its looper.
     */
    class UnpackDataThread extends Thread {
        final BluetoothCommManager manager = BluetoothCommManager.this;

        private UnpackDataThread() {
        }

        @Override
        public void run() {
            Looper.prepare();
            BluetoothCommManager.this.unpackHandler = new UnpackDataHandler(this);
            Looper.loop();
        }
    }

    /**
     * Fires once, exchangeTimeout ms after a master-slave send, and posts arg1 14 to the control
     * handler. It takes ackLock, then commLock, so it waits for any open, close or exchange
     * holding commLock; if a close has nulled ctrlHandler by then, it posts nothing.
     */
    private class AckTimeoutTask extends TimerTask {
        @Override
        public void run() {
            synchronized (BluetoothCommManager.this.ackLock) {
                BluetoothCommManager.this.commLock.lock();
                if (BluetoothCommManager.ctrlHandler != null) {
                    Message msg = BluetoothCommManager.ctrlHandler.obtainMessage();
                    msg.arg1 = 14;
                    msg.obj = null;
                    msg.sendToTarget();
                }
                BluetoothCommManager.this.commLock.unlock();
            }
        }
    }

    /**
     * Runs on the main looper. Message 1 fetches the default adapter and wakes the constructor
     * waiting on adapterLock; other messages are ignored.
     */
    private class AdapterStateHandler extends Handler {
        public AdapterStateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized (BluetoothCommManager.this.adapterLock) {
                if (msg.what == 1) {
                    BluetoothCommManager.this.defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    BluetoothCommManager.this.adapterLock.notify();
                }
            }
        }
    }

    /**
     * Main-looper handler that turns stopSearch's message 1 into at most one onSearchFinished call
     * per search, using opening as the once-only guard.
     */
    private class DiscoveryHandler extends Handler {
        @SuppressLint("HandlerLeak")
        public DiscoveryHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            synchronized (BluetoothCommManager.this.discoveryLock) {
                if (msg.what == 1 && BluetoothCommManager.this.discoveryCallback != null) {
                    BtLogger.warn("BluetoothCommManager_noAck", "complete search because stopDiscovery or timeout");
                    // opening false means this search's end has not been reported; setting it true
                    // makes later stop messages report nothing until startSearch clears it again.
                    if (!BluetoothCommManager.this.opening) {
                        BluetoothCommManager.this.discoveryCallback.onSearchFinished();
                        BluetoothCommManager.this.opening = true;
                    }
                }
            }
        }
    }
}
