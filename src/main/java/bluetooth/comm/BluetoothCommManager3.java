/*
 * Keeps one process-wide RFCOMM link to a device chosen by MAC address, with open, exchange,
 * download and close calls. An open checks the address, turns the adapter on if needed, registers
 * the pairing and ACL-disconnect receivers, and may bond. It then blocks up to 60 s while
 * SetupConnectionThread tries socket methods in turn and saves whichever setting connected. On
 * success ExchangeThread polls the socket, forwards input to the control handler (or to the
 * downloader during a download) and writes outgoing frames. lock guards the public calls,
 * socketLock coordinates reads with socket cancellation, and each close stops the threads and
 * waits for the ACL disconnect.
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

import com.landicorp.robert.comm.api.BaseCommApi;
import com.landicorp.robert.comm.api.CommCallback;
import com.landicorp.robert.comm.api.SearchListener3;

import audio.comm.adapter.CommData;
import vellerel.download.BluetoothDownloader;
import vellerel.download.DeviceLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Callers reach the class only through getInstance, because the constructor is private. The
 * instance, its context, the control handler and the ACL receiver are all static. Every caller in
 * the process therefore shares one connection, one set of flags and one set of receiver
 * registrations. Open, exchange and close must be paired on that shared instance.
 */
public class BluetoothCommManager3 extends BaseCommApi {

	private static String version = "btRaw_1.1.4.0804";

	/**
	 * closeResource and closeDevice block on this for up to 3000 ms, or 500 ms when closeNoWaitAcl
	 * is set. closeResourceInner always waits 3000 ms. Each close closes it again afterwards, so
	 * the next close starts from a shut state. It is static and package-visible, shared with the
	 * rest of the package.
	 */
	static ConditionVariable aclDisconnectSignal = new ConditionVariable();
	/**
	 * Static, so a context swapped in by getInstance or setContext changes the context used by
	 * every later receiver registration and every parameter file read or write.
	 */
	private static Context context;
	/**
	 * Fixed service UUID passed to every record-based RFCOMM socket that SetupConnectionThread
	 * creates, both in its constructor and in its fallback stages.
	 */
	private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Records whether aclReceiver is registered. It is static because the receiver is static.
	 * getInstance, the open methods and the close paths consult it before unregistering or
	 * registering. It stays true if unregistering throws.
	 */
	private static boolean connectReceiverRegistered = false;

	/**
	 * ExchangeThread sets this true just before inStream.read and false after the read returns.
	 * cancel6 and cancel7 check it: while a read is in progress the reader holds socketLock, so
	 * waiting for that lock would only time out. In that case they close the socket at once, which
	 * ends the blocked read.
	 */
	private static boolean readBlocking = false;

	private BluetoothAdapter adapter;
	private BluetoothSocket socket;

	/**
	 * ReentrantLock guarding the public open, exchange and close calls, plus the message posts
	 * from ExchangeThread and ExchangeTimeoutTask. Because it is reentrant, closeResourceInner can
	 * run inside an open method that already holds it.
	 */
	Lock lock = null;
	/**
	 * Each open creates a new one and each close sets it to null. ExchangeThread holds it across
	 * every poll pass. cancel6 and cancel7 try for up to 1 second to take it before closing the
	 * socket, so a close does not cut a read off mid-chunk.
	 */
	private Lock socketLock = null;
	/**
	 * Work state takes one of four values: stateIdle 0, stateReady 1 (setup thread started),
	 * stateConnected 2 (open succeeded), or stateExchanging 4 (a frame was sent or data arrived
	 * while connected).
	 */
	private int workState;
	private final int stateIdle = 0;
	private final int stateReady = 1;
	private final int stateConnected = 2;
	private final int stateExchanging = 4;

	/**
	 * Restores the default 5000 ms exchange timeout and marks the link as connected and not
	 * exchanging. It leaves opened unchanged.
	 */
	final void finishOpen() {

		exchangeTimeout = 5000L;
		setWorkState(stateConnected);
		this.exchanging = false;
	}

	/**
	 * Used by the open methods when a connection came up even though breakOpen was set. It repeats
	 * the close sequence without taking lock (the caller already holds it) and without ending a
	 * download. It always waits the full 3000 ms for the ACL signal, and it does not read
	 * closeNoWaitAcl.
	 */
	private void closeResourceInner() {

		BtLogger.warn("BluetoothCommManager_raw", "closeResourceInner");
		// Setting stopping ends the ExchangeThread loop, and closing makes the static state show a
		// close in progress. The 20 ms sleep gives the reader a chance to leave its current pass
		// before its socket is closed below.
		closing = true;
		stopping = true;
		try {
			Thread.sleep(20L);
		} catch (InterruptedException localInterruptedException7) {
			localInterruptedException7.printStackTrace();
		}

		// Opening exchangeSignal releases any thread blocked on it, so nothing keeps waiting on a
		// link that is being torn down.
		this.exchangeSignal.open();
		if (this.exchangeTimer != null) {
			this.exchangeTimer.cancel();
			this.exchangeTimer = null;
		}
		// Each looper thread is stopped by dropping queued what=0 messages and quitting its
		// looper. The control messages posted in this class all use the default what of 0. The
		// handler and thread fields are then cleared so the next open creates fresh ones.
		if (this.unpackHandler != null) {
			this.unpackHandler.removeMessages(0);
			this.unpackHandler.getLooper().quit();
			this.unpackHandler = null;
			this.unpackThread = null;
		}
		if (ctrlHandler != null) {
			ctrlHandler.removeMessages(0);
			ctrlHandler.getLooper().quit();
			ctrlHandler = null;
			this.ctrlThread = null;
		}
		// The setup socket is closed through cancel7 before the interrupt, so a connect() still in
		// progress fails with an IOException and the setup thread can reach its exit checks.
		if (setupThread != null) {
			setupThread.cancel7();
			Thread tmp = setupThread;
			try {
				tmp.interrupt();
			} catch (Exception ee) {
				BtLogger.warn("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + ee);
			}
			setupThread = null;
		}
		// cancel6 closes the exchange socket. A blocked read then throws and run leaves the loop;
		// a polling pass instead sees the nulled socket and returns.
		if (exchangeThread != null) {
			exchangeThread.cancel6();
			exchangeThread = null;
		}

		long nTempTime1 = System.currentTimeMillis();
		BtLogger.warn("BluetoothCommManager_raw", "close--wait ACL disconnect broadcast");
		// Blocks until the ACL disconnect signal opens or 3000 ms pass. The short sleep and the
		// close that follow re-arm the signal for the next close.
		aclDisconnectSignal.block(3000L);
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		aclDisconnectSignal.close();
		if (this.connectBroadcastThread != null) {
			this.connectBroadcastThread.quit();
			this.connectBroadcastThread = null;
		} else {
			BtLogger.warn("BluetoothCommManager_raw", "broadcastThreadConnect=null");
		}
		BtLogger.warn("BluetoothCommManager_raw", "closeResource()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
		// Unregistering is tried only when the flag says the receiver is registered. If it throws
		// IllegalArgumentException the receiver was already gone, and the flag is left unchanged.
		if (connectReceiverRegistered) {
			try {
				context.unregisterReceiver(aclReceiver);
				connectReceiverRegistered = false;
			} catch (IllegalArgumentException e20) {
				BtLogger.warn("BluetoothCommManager_raw", "Receiver not registered--13--");
			} catch (Exception e21) {
				BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--58--");
			}
		}

		// resetOpenState clears opened, so from here on isOpened reports false, and any open or
		// exchange call sees a closed device.
		resetOpenState();
		this.sendingFlag = false;
		this.openMode = -1;
		this.connectedFlag = false;
		this.abortFlag = false;
		whichDevice = null;
		this.downloading = false;
		if (this.scanTimeoutTimer != null) {
			BtLogger.warn("BluetoothCommManager_raw", "cancel mScanTimeoutTimer--9");
			this.scanTimeoutTimer.cancel();
			this.scanTimeoutTimer = null;
		}
		long tempTime2 = System.currentTimeMillis();
		long tempTime3 = tempTime2 - nTempTime1;
		BtLogger.warn("BluetoothCommManager_raw", "tempTime2=" + tempTime2 + ",tempTime1=" + nTempTime1 + ",tempTime2-tempTime1=" + tempTime3);
		// Short waits are topped up. For example, if the ACL broadcast arrives 300 ms into the
		// wait, elapsed is about 400 ms with the 100 ms sleep. That is under 2000, so 1000 ms more
		// is slept. A wait that hit the 3000 ms timeout skips the extra sleep.
		if (tempTime3 < 2000L) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException localInterruptedException6) {
				localInterruptedException6.printStackTrace();
			}
		}
		// The next open installs a new ReentrantLock, so no lock state carries over from this
		// connection.
		socketLock = null;
		BtLogger.warn("BluetoothCommManager_raw", "closeResourceInner done");
	}

	/**
	 * getInstance uses this to compare the caller's context with the stored static one.
	 */
	private Context getContext() {

		return context;
	}

	final int getWorkState() {
		return this.workState;
	}

	/**
	 * Returns to the closed idle state with the default 5000 ms timeout. The close paths call it
	 * and then clear the remaining per-connection flags themselves.
	 */
	private void resetOpenState() {

		exchangeTimeout = 5000L;
		setWorkState(stateIdle);
		this.exchanging = false;
		this.opened = false;
	}

	/**
	 * Becomes true only after an open method has started the control and unpack threads. While it
	 * is set, every open returns 0 at once; while it is clear, every close returns at once and
	 * exchanges return -2.
	 */
	private boolean opened = false;

	@Override
	public boolean isOpened() {

		return this.opened;
	}

	/**
	 * Set for the span of an exchange call while lock is held. An exchange call that finds it true
	 * returns -1 without writing.
	 */
	private boolean exchanging = false;
	/**
	 * SetupConnectionThread writes this before it opens connectDone. The open method reads it
	 * after the wait to choose between the success path and the failure path.
	 */
	private boolean setupSucceeded = false;

	/**
	 * Every exit of SetupConnectionThread.run opens this, except the early returns taken when
	 * openFailed is set. The open methods block on it for up to 60000 ms and then close it, so
	 * each open starts with it shut.
	 */
	private ConditionVariable connectDone = null;
	/**
	 * Each open creates a new one, and it is nulled after the bond wait. The open blocks on it for
	 * up to 40000 ms once createBond has been accepted.
	 */
	ConditionVariable pairDone = null;
	/**
	 * Delay in ms before ExchangeTimeoutTask fires. Each exchange call overwrites it with its own
	 * timeout, and the reset paths restore 5000.
	 */
	private long exchangeTimeout = 5000L;

	/**
	 * Created on CtrlThread's looper once that thread runs. It is static, so ExchangeThread, the
	 * timeout task and write failures all post to whichever control handler is current. Each
	 * poster checks for null first, because close clears it.
	 */
	static Handler ctrlHandler = null;
	CommCallback callback = null;

	/**
	 * Looper thread on which pairingReceiver runs during an open. It is quit when the connect wait
	 * ends or when an open fails before reaching the wait.
	 */
	private HandlerThread broadcastThread = null;
	private Handler broadcastHandler = null;

	/**
	 * Looper thread on which aclReceiver runs. It outlives a successful open and is quit by the
	 * close paths or by a failed open.
	 */
	private HandlerThread connectBroadcastThread = null;
	private Handler connectBroadcastHandler = null;
	/**
	 * Set by an open method once the connect wait ended without success. SetupConnectionThread
	 * checks it between stages and returns without opening connectDone, adding one to
	 * openFailedCount.
	 */
	private boolean openFailed = false;
	/**
	 * True when the device was already bonded, or bonding, at open time. When sleepTime is 1000
	 * and needPair is 1, it selects a 1 s delay instead of 3 s before the first connect.
	 */
	private boolean bondedLastTime = false;

	/**
	 * Each open sets this true, so a later what=1 message to DiscoveryHandler does not report
	 * search completion during the open.
	 */
	boolean searchDone = false;

	/**
	 * Per-connection settings. The SetupConnectionThread constructor fills them from the saved
	 * file, the bundled defaults or the test values, and run rewrites them with whatever connected
	 * before saving. -1 means not yet loaded.
	 */
	private short rfCommMethod = (short) -1;
	private short sleepTime = (short) -1;
	private short needPair = (short) -1;
	/**
	 * When true, the next SetupConnectionThread uses the test values instead of the loaded ones.
	 * The constructor clears it, so an override applies to one open only.
	 */
	static boolean testMode = false;
	/**
	 * Hold the override from setTestParameters. The constructor then overwrites them with the
	 * settings it actually chose, and run sets testRfCommMethod to the method that connected, so
	 * afterwards they hold the last values used.
	 */
	private static short testRfCommMethod = (short) -1;
	private static short testNeedPair = (short) -1;
	private static short testSleepTime = (short) -1;
	/**
	 * Set only by setTestParameters preset 13. It skips every pre-connect sleep and the 1 s retry
	 * pause. openDevice and openDeviceWithCallback clear it after their connect wait.
	 */
	private static boolean noDelay = false;
	/**
	 * Counts setup threads that returned early because openFailed had been set.
	 */
	private static int openFailedCount = 0;
	/**
	 * When true, closeResource and closeDevice wait only 500 ms for the ACL signal and skip the
	 * extra 1000 ms sleep. Both reset it at the end, so it covers a single close.
	 */
	private static boolean closeNoWaitAcl = false;
	/**
	 * Reset to -1 by each open. It is set to 0 when bonding did not finish but the connect goes
	 * ahead anyway; a successful connect then saves needPair as 0, so later opens skip bonding.
	 */
	private short pairFlag = (short) -1;

	private CtrlThread ctrlThread = null;
	private UnpackThread unpackThread = null;
	/**
	 * Created on UnpackThread's looper with a CallbackHandler, and cleared by the close paths
	 * after its looper quits.
	 */
	Handler unpackHandler = null;
	/**
	 * The current connection attempt. The thread clears this field itself on most exits, and the
	 * open and close paths clear it after cancelling and interrupting.
	 */
	SetupConnectionThread setupThread;
	/**
	 * After a failed connect, the open methods block on this for up to 10000 ms before
	 * interrupting the setup thread. They close it afterwards.
	 */
	ConditionVariable setupFailedSignal = null;
	/**
	 * Defaults read from the bundled resource in the constructor. They are used when no saved
	 * parameter file exists, and their sleep time decides what is saved after a fallback method
	 * connects.
	 */
	private ConnectionParams params = null;

	ConditionVariable exchangeSignal = null;
	String pinCode = "0000";

	boolean sendingFlag = false;
	boolean unusedFlag = false;

	/**
	 * Runs on the main looper, so search completion is reported on the main thread whatever thread
	 * posts the what=1 message.
	 */
	private DiscoveryHandler discoveryHandler = new DiscoveryHandler(Looper.getMainLooper());
	private static BluetoothCommManager3 mBtCommManager;
	private ExchangeThread exchangeThread;
	private boolean stopping = false;

	/**
	 * A single static receiver for ACL_DISCONNECTED. It is registered on connectBroadcastThread at
	 * most once per connection, as tracked by connectReceiverRegistered.
	 */
	private static BroadcastReceiver aclReceiver = new DisconnectStateReceiver();
	/**
	 * One timer per exchange call. An earlier timer is cancelled before a new one is scheduled, so
	 * only the latest exchange can post the timeout code.
	 */
	Timer exchangeTimer = null;
	/**
	 * 1 for MODE_DUPLEX, 0 for MODE_MASTERSLAVE, -1 while closed.
	 */
	int openMode = -1;

	private Timer scanTimeoutTimer = null;

	/**
	 * Static copy of the device being opened. It is set before the adapter checks and cleared by
	 * every close.
	 */
	static BluetoothDevice whichDevice = null;
	boolean connectedFlag = false;
	/**
	 * While true, SetupConnectionThread skips all three fallback stages. Each open resets it to
	 * false and each close clears it.
	 */
	private boolean abortFlag = false;
	BluetoothDevice targetDevice = null;
	/**
	 * Reset to 0 by each open. After an unfinished bond wait, a count below 6 with pairing false
	 * makes the open fail rather than connect.
	 */
	int bondAttempts = 0;
	/**
	 * True only for tryOpenDeviceWithParams. SetupConnectionThread treats it as a stop condition
	 * before every retry and fallback, so only the caller's chosen method is tried.
	 */
	private boolean openWithParams = false;

	Set<BluetoothDevice> discoveredDevices = null;
	private ArrayList<Byte> inBuffer = new ArrayList<Byte>();
	private ArrayList<Byte> outBuffer = new ArrayList<Byte>();
	private Object bufferLock = new Object();
	/**
	 * ExchangeTimeoutTask holds this while posting, so timeout posts never overlap.
	 */
	private Object timerLock = new Object();
	private boolean exchangeTimeoutEnabled = true;

	/**
	 * Reset by each open. When set, SetupConnectionThread stops at its next check. A connection
	 * that came up anyway is torn down with closeResourceInner and the open returns -2.
	 */
	boolean breakOpen = false;
	/**
	 * Reset by each open. It is a stop condition for the retry and fallback stages. After an
	 * unfinished bond wait, pairing being true makes the open fail with -2.
	 */
	boolean pairing = false;

	private BluetoothDownloader downloader = null;
	DownloadCallback downloadCallback = null;
	/**
	 * While true, received bytes go to the downloader's handler instead of the control handler,
	 * and both exchange calls return -3.
	 */
	boolean downloading = false;
	SearchCallback searchCallback = null;
	Map<String, String> extraParams = null;

	/**
	 * After calling enable(), an open waits up to 10000 ms on adapterSignal and returns -2 unless
	 * adapterEnabledWait is true by then. adapterStateReceiver receives the adapter's
	 * STATE_CHANGED broadcasts during that wait.
	 */
	boolean adapterEnabledWait = false;
	ConditionVariable adapterSignal = null;

	Context appContext = null;
	ConnState connState = ConnState.NOTSTART;

	/**
	 * Looper thread that publishes its handler in the static ctrlHandler. An open sleeps 50 ms
	 * after starting it, giving the handler time to exist before opened becomes true.
	 */
	class CtrlThread extends Thread {
		private CtrlThread() {

		}

		@Override
		public void run() {

			// Looper.prepare must run before a handler can be created on this thread. loop() then
			// blocks until a close quits the looper, which ends the thread.
			Looper.prepare();
			BluetoothCommManager3.ctrlHandler = new CtrlThreadHandler(this);
			Looper.loop();
		}
	}

	/**
	 * Looper thread that hosts unpackHandler. Like CtrlThread, it lives from a successful open
	 * until a close quits its looper.
	 */
	class UnpackThread extends Thread {
		private UnpackThread() {

		}

		@Override
		public void run() {

			// The handler is assigned from this thread, so it exists only after run starts; the 50
			// ms pause in the open methods covers that gap.
			Looper.prepare();
			BluetoothCommManager3.this.unpackHandler = new CallbackHandler(this);
			Looper.loop();
		}
	}

	/**
	 * Constructed on the opening thread, where it chooses the settings and builds the first
	 * socket. run then tries that socket, then fallback methods 1, 3 and 2, skipping any method
	 * already used. It reports through setupSucceeded and connectDone, or returns silently once
	 * openFailed is set.
	 */
	class SetupConnectionThread extends Thread {
		private final BluetoothDevice device;
		/**
		 * Each becomes 1 once a socket of that kind has been built. The fallback stages skip a
		 * method already tried, and the success code records the kind that connected.
		 */
		private int usedMethod1;
		private int usedMethod2;
		private int usedMethod3;
		private BluetoothSocket socket;

		@SuppressLint("NewApi")
		public SetupConnectionThread(BluetoothDevice device) {
			BluetoothSocket tmp = null;

			this.device = device;
			this.usedMethod1 = 0;
			this.usedMethod2 = 0;
			this.usedMethod3 = 0;
			// Settings precedence: the saved file first, else the bundled defaults, then the test
			// override when testMode is on. The bonding decision in the open method reads the
			// result straight after construction.
			ConnectionParams systemPar = BluetoothCommManager3.this.loadParams(context);
			if (systemPar == null) {
				BtLogger.warn("BluetoothCommManager_raw", "load par from FileSystem failed, load it from base table");
				BluetoothCommManager3.this.rfCommMethod = BluetoothCommManager3.this.params.getRfCommMethod();
				BluetoothCommManager3.this.sleepTime = BluetoothCommManager3.this.params.getSleepTime();
				BluetoothCommManager3.this.needPair = BluetoothCommManager3.this.params.getNeedPair();
				BtLogger.warn("BluetoothCommManager_raw", "phone model=" + Build.MODEL + ",RfCommMethod="
						+ BluetoothCommManager3.this.rfCommMethod + ",sleepTime="
						+ BluetoothCommManager3.this.sleepTime + ",needPair=" + BluetoothCommManager3.this.needPair);
			} else {
				BtLogger.warn("BluetoothCommManager_raw", "load par from FileSystem successful");
				BluetoothCommManager3.this.rfCommMethod = systemPar.getRfCommMethod();
				BluetoothCommManager3.this.sleepTime = systemPar.getSleepTime();
				BluetoothCommManager3.this.needPair = systemPar.getNeedPair();
				BtLogger.warn("BluetoothCommManager_raw", "phone model=" + Build.MODEL + ",RfCommMethod="
						+ BluetoothCommManager3.this.rfCommMethod + ",sleepTime="
						+ BluetoothCommManager3.this.sleepTime + ",needPair=" + BluetoothCommManager3.this.needPair);
			}
			if (BluetoothCommManager3.testMode) {
				BtLogger.warn("BluetoothCommManager_raw", "isTestMode-user parameter:needPair=" + BluetoothCommManager3.testNeedPair
						+ ",rfCommMethod=" + BluetoothCommManager3.testRfCommMethod + ",sleepTime="
						+ BluetoothCommManager3.testSleepTime);
				BluetoothCommManager3.this.needPair = BluetoothCommManager3.testNeedPair;
				BluetoothCommManager3.this.rfCommMethod = BluetoothCommManager3.testRfCommMethod;
				BluetoothCommManager3.this.sleepTime = BluetoothCommManager3.testSleepTime;
			} else {
				BtLogger.warn("BluetoothCommManager_raw", "is not in TestMode");
			}
			// The override lasts one open: testMode is cleared and the test fields take the
			// settings actually chosen. A later setTestParameters call is needed to override
			// again.
			BluetoothCommManager3.testMode = false;
			BluetoothCommManager3.testNeedPair = BluetoothCommManager3.this.needPair;
			BluetoothCommManager3.testSleepTime = BluetoothCommManager3.this.sleepTime;
			BluetoothCommManager3.testRfCommMethod = BluetoothCommManager3.this.rfCommMethod;
			BtLogger.warn("BluetoothCommManager_raw", "Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
			// Below SDK level 10 the first attempt always uses method 3, and the method 1 fallback
			// stage is skipped too; the method 3 and method 2 stages still run.
			if (Build.VERSION.SDK_INT < 10) {
				BtLogger.warn("BluetoothCommManager_raw", "Build.VERSION.SDK_INT<10,use RfCommMethod 3");
				BluetoothCommManager3.this.rfCommMethod = 3;
			}
			try {
				// Methods 1 and 2 build insecure sockets through ReflectionBluetoothUtils, method
				// 2 with argument 6. Method 3 and any other value use the public
				// createRfcommSocketToServiceRecord, and an unrecognised value is rewritten to 3
				// so that value is what gets saved.
				if (BluetoothCommManager3.this.rfCommMethod == 1) {
					BtLogger.warn("BluetoothCommManager_raw", "RfCommMethod=1,phone model=" + Build.MODEL);
					this.usedMethod1 = 1;
					tmp = ReflectionBluetoothUtils.createInsecureRfcommSocketToServiceRecord(device.getClass(), device, sppUuid);
				} else {
					if (BluetoothCommManager3.this.rfCommMethod == 2) {
						BtLogger.warn("BluetoothCommManager_raw", "RfCommMethod=2,phone model=" + Build.MODEL);
						this.usedMethod2 = 1;
						tmp = ReflectionBluetoothUtils.createInsecureRfcommSocket(device.getClass(), device, 6);
					} else if (BluetoothCommManager3.this.rfCommMethod == 3) {
						BtLogger.warn("BluetoothCommManager_raw", "RfCommMethod=3,phone model=" + Build.MODEL);
						this.usedMethod3 = 1;
						tmp = device.createRfcommSocketToServiceRecord(sppUuid);
					} else {
						BtLogger.warn("BluetoothCommManager_raw", "RfCommMethod is default,phone model=" + Build.MODEL);
						this.usedMethod3 = 1;
						BluetoothCommManager3.this.rfCommMethod = 3;
						tmp = device.createRfcommSocketToServiceRecord(sppUuid);
					}
				}
			} catch (IOException e) {
				BtLogger.errorWithTrace("BluetoothCommManager_raw", "create() failed", e);
			} catch (IllegalArgumentException e1) {
				BtLogger.errorWithTrace("BluetoothCommManager_raw", "IllegalArgumentException-", e1);
				e1.printStackTrace();
			} catch (NoSuchMethodException e1) {
				BtLogger.errorWithTrace("BluetoothCommManager_raw", "NoSuchMethodException-", e1);
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				BtLogger.errorWithTrace("BluetoothCommManager_raw", "IllegalAccessException-", e1);
				e1.printStackTrace();
			} catch (InvocationTargetException e1) {
				BtLogger.errorWithTrace("BluetoothCommManager_raw", "InvocationTargetException-", e1);
				e1.printStackTrace();
			}
			// If creation threw, socket stays null, and run logs this and goes straight to the
			// fallback stages.
			this.socket = tmp;
		}

		/**
		 * Closes the setup socket to abort connect(). If the exchange reader is inside a read, it
		 * closes at once. Otherwise it waits up to 1 second for socketLock, closes whether or not
		 * it got the lock, and unlocks only if it did.
		 */
		public void cancel7() {
			try {
				BtLogger.warn("BluetoothCommManager_raw", "SetupConnectionThread--cancel()");
				if (BluetoothCommManager3.readBlocking) {
					BtLogger.warn("BluetoothCommManager_raw", "SetupConnectionThread--cancel()--readBlockFlag=" + BluetoothCommManager3.readBlocking);
					if (this.socket != null) {
						this.socket.close();
						this.socket = null;
					}
				} else {
					boolean isGetLock = false;
					try {
						isGetLock = socketLock.tryLock(1L, TimeUnit.SECONDS);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					BtLogger.warn("BluetoothCommManager_raw", "SetupConnectionThread--cancel()--get socketObjectLock");
					if (this.socket != null) {
						this.socket.close();
						this.socket = null;
					}
					if (isGetLock) {
						socketLock.unlock();
					}
				}
			} catch (IOException e) {
				BtLogger.errorWithTrace("BluetoothCommManager_raw", "unable to close socket,socket during connection failure", e);
			}
		}

		@Override
		@SuppressLint("NewApi")
		public void run() {
			BtLogger.warn("BluetoothCommManager_raw", "BEGIN ConnectThread ");
			// A break requested before the thread started ends it with failure without ever
			// touching the socket.
			if (BluetoothCommManager3.this.breakOpen) {
				BtLogger.error("BluetoothCommManager_raw", "user BreakOpenProcess--1");
				if (BluetoothCommManager3.this.setupThread != null) {
					BluetoothCommManager3.this.setupThread = null;
				}
				BluetoothCommManager3.this.setupSucceeded = false;
				BluetoothCommManager3.this.connectDone.open();
				return;
			}
			boolean flag = false;
			// With sleepTime 1000, the first attempt uses a shorter delay, and on failure the same
			// method is retried on a fresh socket after 3 s. Any other sleepTime makes a single
			// first attempt after 3 s.
			if (this.socket != null) {
				if (BluetoothCommManager3.this.sleepTime == 1000) {
					try {
						BtLogger.warn("BluetoothCommManager_raw", "BEGIN mmSocket.connect()--0--sleep 1s--par file indicate sleep 1s");
						if (BluetoothCommManager3.noDelay) {
							BtLogger.warn("BluetoothCommManager_raw", "user set no delay,so no delay--1");
						} else {
							// Delay example: needPair 1 with a device that was unbonded at open
							// waits 3000 ms. A bonded device, or needPair other than 1, waits 1000
							// ms.
							if (BluetoothCommManager3.this.needPair == 1) {
								if (BluetoothCommManager3.this.bondedLastTime) {
									BtLogger.warn("BluetoothCommManager_raw", "par file indicate need pair,bonded Last Time,so sleep 1s");
									Thread.sleep(1000L);
								} else {
									BtLogger.warn("BluetoothCommManager_raw",
											"par file indicate need pair,not bonded Last Time,so sleep 3s");
									Thread.sleep(3000L);
								}
							} else {
								BtLogger.warn("BluetoothCommManager_raw", "par file indicate need not pair,so sleep 1s");
								Thread.sleep(1000L);
							}
						}
						BtLogger.warn("BluetoothCommManager_raw", "BEGIN mmSocket.connect()");
						this.socket.connect();
						// testRfCommMethod records which kind connected, checking 1, 2, 3 in that
						// order, so it reflects the socket just used.
						if (this.usedMethod1 == 1) {
							BluetoothCommManager3.testRfCommMethod = 1;
						} else if (this.usedMethod2 == 1) {
							BluetoothCommManager3.testRfCommMethod = 2;
						} else if (this.usedMethod3 == 1) {
							BluetoothCommManager3.testRfCommMethod = 3;
						}
						// Saving here means the next constructor loads this method with sleepTime
						// 1000 from the file and takes the short-delay branch again.
						BluetoothCommManager3.this.sleepTime = 1000;
						// pairFlag 0 means the open went ahead without a completed bond.
						// Persisting needPair 0 makes later opens connect without bonding.
						if (BluetoothCommManager3.this.pairFlag == 0) {
							BluetoothCommManager3.this.needPair = BluetoothCommManager3.this.pairFlag;
						}
						ConnectionParams newSystemPar = new ConnectionParams(BluetoothCommManager3.this.rfCommMethod,
								BluetoothCommManager3.this.sleepTime, BluetoothCommManager3.this.needPair);
						boolean ret = BluetoothCommManager3.this.saveParams(context, newSystemPar);
						if (!ret) {
							BtLogger.error("BluetoothCommManager_raw", "saveBluetoothCommParameterToFileSystem() failed");
						}
						flag = true;
					} catch (IOException e1) {
						BtLogger.error("BluetoothCommManager_raw",
								"connect failed--1--IOException--message=" + e1.getMessage());
						// setupThread normally refers to this thread, so cancel7 closes
						// this.socket before the next attempt.
						if (BluetoothCommManager3.this.setupThread != null) {
							BluetoothCommManager3.this.setupThread.cancel7();
						}
						// A "Host is down" message ends the attempt at once with failure and skips
						// the remaining retries and fallbacks.
						if (e1.getMessage().contains("Host is down")) {
							BluetoothCommManager3.this.setupThread = null;
							BluetoothCommManager3.this.setupSucceeded = false;
							BluetoothCommManager3.this.connectDone.open();
							return;
						}
					} catch (InterruptedException e2) {
						e2.printStackTrace();
						BtLogger.error("BluetoothCommManager_raw", "connect failed--1--InterruptedException");
						if (BluetoothCommManager3.this.setupThread != null) {
							BluetoothCommManager3.this.setupThread.cancel7();
						}
					} catch (NullPointerException e3) {
						e3.printStackTrace();
						BtLogger.error("BluetoothCommManager_raw", "connect failed--1--NullPointerException");
						if (BluetoothCommManager3.this.setupThread != null) {
							BluetoothCommManager3.this.setupThread.cancel7();
						}
					}
					// Once the open method has given up, it no longer waits on connectDone, so the
					// thread counts itself in openFailedCount and leaves without signalling.
					if (BluetoothCommManager3.this.openFailed) {
						BtLogger.error("BluetoothCommManager_raw", "openFailedReturned,setup thread now return--1");
						BluetoothCommManager3.openFailedCount += 1;
						return;
					}
					if (!flag) {
						if (BluetoothCommManager3.noDelay) {
							BtLogger.warn("BluetoothCommManager_raw", "user set no delay,so no try delay 3s--1");
						} else {
							try {
								Thread.sleep(1000L);
							} catch (InterruptedException localInterruptedException9) {
								localInterruptedException9.printStackTrace();
							}
							// Before the retry, the thread re-checks the stop conditions. Any of
							// them ends the attempt with failure and opens connectDone.
							if (BluetoothCommManager3.this.breakOpen || BluetoothCommManager3.this.calibrating
									|| BluetoothCommManager3.this.openWithParams || BluetoothCommManager3.this.pairing) {
								BtLogger.error("BluetoothCommManager_raw", "user BreakOpenProcess--2");
								BtLogger.error("BluetoothCommManager_raw", "isBreakOpenProcess=" + BluetoothCommManager3.this.breakOpen
										+ ",isCalibrating=" + BluetoothCommManager3.this.calibrating + ",isOpenWithPara="
										+ BluetoothCommManager3.this.openWithParams + ",pairing=" + BluetoothCommManager3.this.pairing);
								if (BluetoothCommManager3.this.setupThread != null) {
									BluetoothCommManager3.this.setupThread = null;
								}
								BluetoothCommManager3.this.setupSucceeded = false;
								BluetoothCommManager3.this.connectDone.open();
								return;
							}
							// retry with the same method but a 3s delay
							try {
								if (BluetoothCommManager3.this.rfCommMethod == 1) {
									BtLogger.warn("BluetoothCommManager_raw",
											"sleep 1s failed,try sleep 3s--RfCommMethod=1");
									this.usedMethod1 = 1;
									this.socket = ReflectionBluetoothUtils.createInsecureRfcommSocketToServiceRecord(
											this.device.getClass(), this.device, sppUuid);
								} else if (BluetoothCommManager3.this.rfCommMethod == 2) {
									BtLogger.warn("BluetoothCommManager_raw",
											"sleep 1s failed,try sleep 3s--RfCommMethod=2");
									this.usedMethod2 = 1;
									this.socket = ReflectionBluetoothUtils.createInsecureRfcommSocket(
											this.device.getClass(), this.device, 6);
								} else if (BluetoothCommManager3.this.rfCommMethod == 3) {
									BtLogger.warn("BluetoothCommManager_raw",
											"sleep 1s failed,try sleep 3s--RfCommMethod=3");
									this.usedMethod3 = 1;
									this.socket = this.device.createRfcommSocketToServiceRecord(sppUuid);
								} else {
									BtLogger.warn("BluetoothCommManager_raw",
											"sleep 1s failed,try sleep 3s--RfCommMethod is default");
									this.usedMethod1 = 1;
									this.socket = ReflectionBluetoothUtils.createInsecureRfcommSocketToServiceRecord(
											this.device.getClass(), this.device, sppUuid);
								}
								// A null socket leaves flag false, and control falls through to
								// the fallback stages.
								if (this.socket == null) {
									BtLogger.error("BluetoothCommManager_raw", "mmSocket == null--1--");
									flag = false;
								} else {
									Thread.sleep(3000L);
									BtLogger.warn("BluetoothCommManager_raw", "BEGIN mmSocket.connect()--0--sleep 1s failed,try sleep 3s-- ");
									this.socket.connect();
									if (this.usedMethod1 == 1) {
										BluetoothCommManager3.testRfCommMethod = 1;
									} else if (this.usedMethod2 == 1) {
										BluetoothCommManager3.testRfCommMethod = 2;
									} else if (this.usedMethod3 == 1) {
										BluetoothCommManager3.testRfCommMethod = 3;
									}
									// Saved as 3000 because the 1 s attempt failed and the 3 s
									// retry worked. Later opens then take the single-attempt 3 s
									// branch.
									BluetoothCommManager3.this.sleepTime = 3000;
									if (BluetoothCommManager3.this.pairFlag == 0) {
										BluetoothCommManager3.this.needPair = BluetoothCommManager3.this.pairFlag;
									}
									ConnectionParams newSystemPar = new ConnectionParams(BluetoothCommManager3.this.rfCommMethod,
											BluetoothCommManager3.this.sleepTime, BluetoothCommManager3.this.needPair);
									boolean ret = BluetoothCommManager3.this.saveParams(context, newSystemPar);
									if (!ret) {
										BtLogger.error("BluetoothCommManager_raw", "saveBluetoothCommParameterToFileSystem() failed");
									}
									flag = true;
								}
							} catch (IOException e1) {
								BtLogger.error("BluetoothCommManager_raw",
										"connect failed--1--IOException--message=" + e1.getMessage());
								if (BluetoothCommManager3.this.setupThread != null) {
									BluetoothCommManager3.this.setupThread.cancel7();
								}
								if (e1.getMessage().contains("Host is down")) {
									BluetoothCommManager3.this.setupThread = null;
									BluetoothCommManager3.this.setupSucceeded = false;
									BluetoothCommManager3.this.connectDone.open();
									return;
								}
							} catch (InterruptedException e2) {
								e2.printStackTrace();
								BtLogger.error("BluetoothCommManager_raw", "connect failed--1--InterruptedException");
								if (BluetoothCommManager3.this.setupThread != null) {
									BluetoothCommManager3.this.setupThread.cancel7();
								}
							} catch (IllegalArgumentException e1) {
								e1.printStackTrace();
							} catch (NoSuchMethodException e1) {
								e1.printStackTrace();
							} catch (IllegalAccessException e1) {
								e1.printStackTrace();
							} catch (InvocationTargetException e1) {
								e1.printStackTrace();
							} catch (NullPointerException e3) {
								e3.printStackTrace();
								BtLogger.error("BluetoothCommManager_raw", "connect failed--2--NullPointerException");
								if (BluetoothCommManager3.this.setupThread != null) {
									BluetoothCommManager3.this.setupThread.cancel7();
								}
							}
						}
					}
				} else {
					// Single attempt after a 3000 ms delay. A success saves sleepTime 3000, and a
					// failure falls through to the fallbacks.
					try {
						if (BluetoothCommManager3.noDelay) {
							BtLogger.warn("BluetoothCommManager_raw", "user set no delay,so no delay--2");
						} else {
							Thread.sleep(3000L);
						}
						BtLogger.warn("BluetoothCommManager_raw", "BEGIN mmSocket.connect()--0--sleep 3s--par file indicate sleep 3s");
						this.socket.connect();
						if (this.usedMethod1 == 1) {
							BluetoothCommManager3.testRfCommMethod = 1;
						} else if (this.usedMethod2 == 1) {
							BluetoothCommManager3.testRfCommMethod = 2;
						} else if (this.usedMethod3 == 1) {
							BluetoothCommManager3.testRfCommMethod = 3;
						}
						BluetoothCommManager3.this.sleepTime = 3000;
						if (BluetoothCommManager3.this.pairFlag == 0) {
							BluetoothCommManager3.this.needPair = BluetoothCommManager3.this.pairFlag;
						}
						ConnectionParams newSystemPar = new ConnectionParams(BluetoothCommManager3.this.rfCommMethod,
								BluetoothCommManager3.this.sleepTime, BluetoothCommManager3.this.needPair);
						boolean ret = BluetoothCommManager3.this.saveParams(context, newSystemPar);
						if (!ret) {
							BtLogger.error("BluetoothCommManager_raw", "saveBluetoothCommParameterToFileSystem() failed");
						}
						flag = true;
					} catch (IOException e1) {
						BtLogger.error("BluetoothCommManager_raw",
								"connect failed--1--IOException--message=" + e1.getMessage());
						if (BluetoothCommManager3.this.setupThread != null) {
							BluetoothCommManager3.this.setupThread.cancel7();
						}
						if (e1.getMessage().contains("Host is down")) {
							BluetoothCommManager3.this.setupThread = null;
							BluetoothCommManager3.this.setupSucceeded = false;
							BluetoothCommManager3.this.connectDone.open();
							return;
						}
					} catch (InterruptedException e2) {
						e2.printStackTrace();
						BtLogger.error("BluetoothCommManager_raw", "connect failed--1--InterruptedException");
						if (BluetoothCommManager3.this.setupThread != null) {
							BluetoothCommManager3.this.setupThread.cancel7();
						}
					} catch (NullPointerException localNullPointerException1) {
						localNullPointerException1.printStackTrace();
						BtLogger.error("BluetoothCommManager_raw", "connect failed--3--NullPointerException");
						if (BluetoothCommManager3.this.setupThread != null) {
							BluetoothCommManager3.this.setupThread.cancel7();
						}
					}
				}
			} else {
				// The constructor produced no socket, so every attempt comes from the fallback
				// stages below.
				BtLogger.warn("BluetoothCommManager_raw", "mmSocket=null--0--");
			}
			// This check repeats after each stage, so a thread that outlives its open stops before
			// starting another slow attempt.
			if (BluetoothCommManager3.this.openFailed) {
				BtLogger.error("BluetoothCommManager_raw", "openFailedReturned,setup thread now return--2");
				BluetoothCommManager3.openFailedCount += 1;
				return;
			}
			BtLogger.warn("BluetoothCommManager_raw", "phone model=" + Build.MODEL);
			// fall back to RFCOMM method 1
			if ((!flag) && (!BluetoothCommManager3.this.abortFlag) && (Build.VERSION.SDK_INT >= 10)) {
				// Each fallback stage runs only while nothing has connected and abortFlag is
				// clear. It pauses 1 s, re-checks the stop conditions, and skips its method if it
				// was already used.
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException localInterruptedException7) {
					localInterruptedException7.printStackTrace();
				}
				// Besides the user flags, one Build.MODEL value combined with noDelay also stops
				// the attempt before any fallback.
				if ((BluetoothCommManager3.this.breakOpen) || (BluetoothCommManager3.this.calibrating) || (BluetoothCommManager3.this.openWithParams)
						|| (BluetoothCommManager3.this.pairing)
						|| ((Build.MODEL.equals("MX4") && (BluetoothCommManager3.noDelay)))) {
					BtLogger.error("BluetoothCommManager_raw", "user BreakOpenProcess--4");
					BtLogger.error("BluetoothCommManager_raw", "isBreakOpenProcess=" + BluetoothCommManager3.this.breakOpen
							+ ",isCalibrating=" + BluetoothCommManager3.this.calibrating + ",isOpenWithPara="
							+ BluetoothCommManager3.this.openWithParams + ",pairing=" + BluetoothCommManager3.this.pairing);
					if (BluetoothCommManager3.this.setupThread != null) {
						BluetoothCommManager3.this.setupThread = null;
					}
					BluetoothCommManager3.this.setupSucceeded = false;
					BluetoothCommManager3.this.connectDone.open();
					return;
				}
				// Skipped when the first attempt already used method 1, because usedMethod1 is
				// already 1.
				if (this.usedMethod1 == 0) {
					BtLogger.warn("BluetoothCommManager_raw", "try connect--RfCommMethod=1--sleep 3s ");
					try {
						this.socket = ReflectionBluetoothUtils.createInsecureRfcommSocketToServiceRecord(this.device.getClass(),
								this.device, sppUuid);
						this.usedMethod1 = 1;
						try {
							if (this.socket == null) {
								BtLogger.error("BluetoothCommManager_raw", "mmSocket == null--2--");
							} else {
								if (BluetoothCommManager3.noDelay) {
									BtLogger.warn("BluetoothCommManager_raw", "user set no delay,so no delay--3");
								} else {
									Thread.sleep(3000L);
								}
								BtLogger.warn("BluetoothCommManager_raw", "BEGIN mmSocket.connect()---1 ");
								this.socket.connect();
								if (this.usedMethod1 == 1) {
									BluetoothCommManager3.testRfCommMethod = 1;
								}
								BluetoothCommManager3.this.rfCommMethod = 1;
								// A fallback success keeps 3000 ms only if the bundled defaults
								// say 3000; otherwise it saves 1000. Example: defaults of 1000 and
								// method 1 connecting here saves method 1 with 1000 ms.
								if (BluetoothCommManager3.this.params.getSleepTime() == 3000) {
									BtLogger.warn("BluetoothCommManager_raw",
											"para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---1 ");
									BluetoothCommManager3.this.sleepTime = 3000;
								} else {
									BluetoothCommManager3.this.sleepTime = 1000;
								}
								if (BluetoothCommManager3.this.pairFlag == 0) {
									BluetoothCommManager3.this.needPair = BluetoothCommManager3.this.pairFlag;
								}
								ConnectionParams newSystemPar = new ConnectionParams(BluetoothCommManager3.this.rfCommMethod,
										BluetoothCommManager3.this.sleepTime, BluetoothCommManager3.this.needPair);
								boolean ret = BluetoothCommManager3.this.saveParams(context, newSystemPar);
								if (!ret) {
									BtLogger.error("BluetoothCommManager_raw", "saveBluetoothCommParameterToFileSystem() failed");
								}
								flag = true;
							}
						} catch (IOException e1) {
							BtLogger.error("BluetoothCommManager_raw",
									"connect failed--2--IOException--message=" + e1.getMessage());
							if (BluetoothCommManager3.this.setupThread != null) {
								BluetoothCommManager3.this.setupThread.cancel7();
							}
							if (e1.getMessage().contains("Host is down")) {
								BluetoothCommManager3.this.setupThread = null;
								BluetoothCommManager3.this.setupSucceeded = false;
								BluetoothCommManager3.this.connectDone.open();
								return;
							}
						} catch (InterruptedException e2) {
							e2.printStackTrace();
							BtLogger.error("BluetoothCommManager_raw", "connect failed--2--InterruptedException");
							if (BluetoothCommManager3.this.setupThread != null) {
								BluetoothCommManager3.this.setupThread.cancel7();
							}
						} catch (NullPointerException e3) {
							e3.printStackTrace();
							BtLogger.error("BluetoothCommManager_raw", "connect failed--4--NullPointerException");
							if (BluetoothCommManager3.this.setupThread != null) {
								BluetoothCommManager3.this.setupThread.cancel7();
							}
						}
					} catch (IllegalArgumentException e1) {
						BtLogger.errorWithTrace("BluetoothCommManager_raw", "IllegalArgumentException-", e1);
						e1.printStackTrace();
					} catch (NoSuchMethodException e1) {
						BtLogger.errorWithTrace("BluetoothCommManager_raw", "NoSuchMethodException-", e1);
						e1.printStackTrace();
					} catch (IllegalAccessException e1) {
						BtLogger.errorWithTrace("BluetoothCommManager_raw", "IllegalAccessException-", e1);
						e1.printStackTrace();
					} catch (InvocationTargetException e1) {
						BtLogger.errorWithTrace("BluetoothCommManager_raw", "InvocationTargetException-", e1);
						e1.printStackTrace();
					}
				}
			}
			// Same openFailed check between stages, so a late thread never starts the method 3
			// attempt.
			if (BluetoothCommManager3.this.openFailed) {
				BtLogger.error("BluetoothCommManager_raw", "openFailedReturned,setup thread now return--3");
				BluetoothCommManager3.openFailedCount += 1;
				return;
			}
			// fall back to RFCOMM method 3
			if ((!flag) && (!BluetoothCommManager3.this.abortFlag)) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException localInterruptedException8) {
					localInterruptedException8.printStackTrace();
				}
				if ((BluetoothCommManager3.this.breakOpen) || (BluetoothCommManager3.this.calibrating) || (BluetoothCommManager3.this.openWithParams)
						|| (BluetoothCommManager3.this.pairing)
						|| ((Build.MODEL.equals("MX4") && (BluetoothCommManager3.noDelay)))) {
					BtLogger.error("BluetoothCommManager_raw", "isBreakOpenProcess=" + BluetoothCommManager3.this.breakOpen
							+ ",isCalibrating=" + BluetoothCommManager3.this.calibrating + ",isOpenWithPara="
							+ BluetoothCommManager3.this.openWithParams + ",pairing=" + BluetoothCommManager3.this.pairing);
					BtLogger.error("BluetoothCommManager_raw", "user BreakOpenProcess--5");
					if (BluetoothCommManager3.this.setupThread != null) {
						BluetoothCommManager3.this.setupThread = null;
					}
					BluetoothCommManager3.this.setupSucceeded = false;
					BluetoothCommManager3.this.connectDone.open();
					return;
				}
				// Skipped when the first attempt used method 3, including the unrecognised-value
				// and pre-API-10 cases.
				if (this.usedMethod3 == 0) {
					BtLogger.warn("BluetoothCommManager_raw", "try connect--RfCommMethod=3--sleep 3s ");
					try {
						BtLogger.warn("BluetoothCommManager_raw", "RfCommMethod=3 ");
						this.socket = this.device.createRfcommSocketToServiceRecord(sppUuid);
						this.usedMethod3 = 1;
						try {
							if (this.socket == null) {
								BtLogger.error("BluetoothCommManager_raw", "mmSocket == null--3--");
							} else {
								if (BluetoothCommManager3.noDelay) {
									BtLogger.warn("BluetoothCommManager_raw", "user set no delay,so no delay--4");
								} else {
									Thread.sleep(3000L);
								}
								BtLogger.warn("BluetoothCommManager_raw", "BEGIN mmSocket.connect()---3 ");
								this.socket.connect();
								if (this.usedMethod3 == 1) {
									BluetoothCommManager3.testRfCommMethod = 3;
								}
								BluetoothCommManager3.this.rfCommMethod = 3;
								// Same rule as the method 1 stage: 3000 only when the bundled
								// defaults say 3000. Example: defaults of 3000 with method 3
								// connecting saves method 3 with 3000 ms.
								if (BluetoothCommManager3.this.params.getSleepTime() == 3000) {
									BtLogger.warn("BluetoothCommManager_raw",
											"para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---2 ");
									BluetoothCommManager3.this.sleepTime = 3000;
								} else {
									BluetoothCommManager3.this.sleepTime = 1000;
								}
								if (BluetoothCommManager3.this.pairFlag == 0) {
									BluetoothCommManager3.this.needPair = BluetoothCommManager3.this.pairFlag;
								}
								ConnectionParams newSystemPar = new ConnectionParams(BluetoothCommManager3.this.rfCommMethod,
										BluetoothCommManager3.this.sleepTime, BluetoothCommManager3.this.needPair);
								boolean ret = BluetoothCommManager3.this.saveParams(context, newSystemPar);
								if (!ret) {
									BtLogger.error("BluetoothCommManager_raw", "saveBluetoothCommParameterToFileSystem() failed");
								}
								flag = true;
							}
						} catch (IOException e1) {
							BtLogger.error("BluetoothCommManager_raw",
									"connect failed--4--IOException--message=" + e1.getMessage());
							if (BluetoothCommManager3.this.setupThread != null) {
								BluetoothCommManager3.this.setupThread.cancel7();
							}
							if (e1.getMessage().contains("Host is down")) {
								BluetoothCommManager3.this.setupThread = null;
								BluetoothCommManager3.this.setupSucceeded = false;
								BluetoothCommManager3.this.connectDone.open();
								return;
							}
						} catch (InterruptedException e2) {
							e2.printStackTrace();
							BtLogger.error("BluetoothCommManager_raw", "connect failed--1--InterruptedException");
							if (BluetoothCommManager3.this.setupThread != null) {
								BluetoothCommManager3.this.setupThread.cancel7();
							}
						} catch (NullPointerException localNullPointerException4) {
							localNullPointerException4.printStackTrace();
							BtLogger.error("BluetoothCommManager_raw", "connect failed--6--NullPointerException");
							if (BluetoothCommManager3.this.setupThread != null) {
								BluetoothCommManager3.this.setupThread.cancel7();
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e1) {
						BtLogger.errorWithTrace("BluetoothCommManager_raw", "IllegalArgumentException-", e1);
						e1.printStackTrace();
					}
				}
			}
			// Same openFailed check before the last stage.
			if (BluetoothCommManager3.this.openFailed) {
				BtLogger.error("BluetoothCommManager_raw", "openFailedReturned,setup thread now return--4");
				BluetoothCommManager3.openFailedCount += 1;
				return;
			}
			// fall back to RFCOMM method 2
			if ((!flag) && (!BluetoothCommManager3.this.abortFlag)) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException localInterruptedException9) {
					localInterruptedException9.printStackTrace();
				}
				if ((BluetoothCommManager3.this.breakOpen) || (BluetoothCommManager3.this.calibrating) || (BluetoothCommManager3.this.openWithParams)
						|| (BluetoothCommManager3.this.pairing)
						|| ((Build.MODEL.equals("MX4")) && (BluetoothCommManager3.noDelay))) {
					BtLogger.error("BluetoothCommManager_raw", "user BreakOpenProcess--6");
					BtLogger.error("BluetoothCommManager_raw", "isBreakOpenProcess=" + BluetoothCommManager3.this.breakOpen
							+ ",isCalibrating=" + BluetoothCommManager3.this.calibrating + ",isOpenWithPara="
							+ BluetoothCommManager3.this.openWithParams + ",pairing=" + BluetoothCommManager3.this.pairing);
					if (BluetoothCommManager3.this.setupThread != null) {
						BluetoothCommManager3.this.setupThread = null;
					}
					BluetoothCommManager3.this.setupSucceeded = false;
					BluetoothCommManager3.this.connectDone.open();
					return;
				}
				// Skipped when the first attempt used method 2.
				if (this.usedMethod2 == 0) {
					BtLogger.warn("BluetoothCommManager_raw", "try connect--RfCommMethod=2--sleep 3s ");
					try {
						BtLogger.warn("BluetoothCommManager_raw", "RfCommMethod=2 ");
						this.socket = ReflectionBluetoothUtils.createInsecureRfcommSocket(this.device.getClass(),
								this.device, 6);
						this.usedMethod2 = 1;
						try {
							if (this.socket == null) {
								BtLogger.error("BluetoothCommManager_raw", "mmSocket == null--4--");
							} else {
								if (BluetoothCommManager3.noDelay) {
									BtLogger.warn("BluetoothCommManager_raw", "user set no delay,so no delay--5");
								} else {
									Thread.sleep(3000L);
								}
								BtLogger.warn("BluetoothCommManager_raw", "BEGIN mmSocket.connect()---2 ");
								this.socket.connect();
								if (this.usedMethod2 == 1) {
									BluetoothCommManager3.testRfCommMethod = 2;
								}
								// Here parameters are saved only when pairFlag is 0, and
								// rfCommMethod is set to 1 before saving. A method 2 success with
								// pairFlag -1 writes nothing.
								if (BluetoothCommManager3.this.pairFlag == 0) {
									BluetoothCommManager3.this.needPair = BluetoothCommManager3.this.pairFlag;
									BluetoothCommManager3.this.rfCommMethod = 1;
									if (BluetoothCommManager3.this.params.getSleepTime() == 3000) {
										BtLogger.warn("BluetoothCommManager_raw",
												"para file indicate sleep 3s,so save sleep 3s to btCommpara.xml---3 ");
										BluetoothCommManager3.this.sleepTime = 3000;
									} else {
										BluetoothCommManager3.this.sleepTime = 1000;
									}
									ConnectionParams newSystemPar = new ConnectionParams(BluetoothCommManager3.this.rfCommMethod,
											BluetoothCommManager3.this.sleepTime, BluetoothCommManager3.this.needPair);
									boolean ret = BluetoothCommManager3.this.saveParams(context, newSystemPar);
									if (!ret) {
										BtLogger.error("BluetoothCommManager_raw",
												"saveBluetoothCommParameterToFileSystem() failed");
									}
								}
								flag = true;
							}
						} catch (IOException e1) {
							BtLogger.error("BluetoothCommManager_raw",
									"connect failed--3--IOException--message=" + e1.getMessage());
							if (BluetoothCommManager3.this.setupThread != null) {
								BluetoothCommManager3.this.setupThread.cancel7();
							}
							if (e1.getMessage().contains("Host is down")) {
								BluetoothCommManager3.this.setupThread = null;
								BluetoothCommManager3.this.setupSucceeded = false;
								BluetoothCommManager3.this.connectDone.open();
								return;
							}
						} catch (InterruptedException e2) {
							e2.printStackTrace();
							BtLogger.error("BluetoothCommManager_raw", "connect failed--3--InterruptedException");
							if (BluetoothCommManager3.this.setupThread != null) {
								BluetoothCommManager3.this.setupThread.cancel7();
							}
						} catch (NullPointerException localNullPointerException7) {
							localNullPointerException7.printStackTrace();
							BtLogger.error("BluetoothCommManager_raw", "connect failed--7--NullPointerException");
							if (BluetoothCommManager3.this.setupThread != null) {
								BluetoothCommManager3.this.setupThread.cancel7();
							}
						}
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					} catch (NoSuchMethodException e1) {
						e1.printStackTrace();
					} catch (IllegalAccessException e1) {
						e1.printStackTrace();
					} catch (InvocationTargetException e1) {
						e1.printStackTrace();
					}
				}
			}
			// Every stage failed, was skipped or was stopped without an early return, so the
			// thread reports failure.
			if (!flag) {
				BtLogger.error("BluetoothCommManager_raw", "connect failed");
				BluetoothCommManager3.this.setupThread = null;
				BluetoothCommManager3.this.setupSucceeded = false;
				BluetoothCommManager3.this.connectDone.open();
				return;
			}
			BtLogger.warn("BluetoothCommManager_raw", "connect ok");
			// On success the manager takes over the connected socket. Any old ExchangeThread is
			// cancelled before the new one starts, so only one reader polls under socketLock.
			BluetoothCommManager3.this.socket = this.socket;
			BluetoothCommManager3.this.setupThread = null;
			if (BluetoothCommManager3.this.exchangeThread != null) {
				BluetoothCommManager3.this.exchangeThread.cancel6();
				BluetoothCommManager3.this.exchangeThread = null;
			}
			BluetoothCommManager3.this.exchangeThread = BluetoothCommManager3.this.new ExchangeThread(this.socket);
			BluetoothCommManager3.this.exchangeThread.start();
			try {
				// The 50 ms pause lets the reader start before the open method is woken through
				// connectDone.
				Thread.sleep(50L);
			} catch (InterruptedException localInterruptedException11) {
				localInterruptedException11.printStackTrace();
			}
			BluetoothCommManager3.this.setupSucceeded = true;
			BluetoothCommManager3.this.connectDone.open();
		}
	}

	/**
	 * Owns the connected socket's streams. run polls for input under socketLock and dispatches
	 * each chunk, write sends a whole frame on the caller's thread, and cancel6 closes the socket.
	 */
	private class ExchangeThread extends Thread {
		private BluetoothSocket socket;
		private final InputStream inStream;
		private final OutputStream outStream;

		public ExchangeThread(BluetoothSocket socket) {

			BtLogger.warn("BluetoothCommManager_raw", "create ExchangeThread");
			this.socket = socket;

			OutputStream out = null;
			InputStream in = null;
			try {
				in = socket.getInputStream();
				out = socket.getOutputStream();
			} catch (IOException e) {
				BtLogger.errorWithTrace("BluetoothCommManager_raw", "temp sockets not created", e);
			}
			// If either stream could not be obtained it stays null. The first read then throws
			// NullPointerException, which run catches, and a write's NullPointerException reaches
			// writeBytes, which starts a WriteFailThread.
			this.inStream = in;
			this.outStream = out;
		}

		/**
		 * Called by writeBytes while lock is held. An IOException does not propagate; instead
		 * control code 20 is posted to the control handler when one exists.
		 */
		public void write(byte[] buffer) {

			try {
				this.outStream.write(buffer);
			} catch (IOException e) {
				BtLogger.errorWithTrace("BluetoothCommManager_raw", "Exception during write", e);
				if (BluetoothCommManager3.ctrlHandler != null) {
					Message ctrlMessage = BluetoothCommManager3.ctrlHandler.obtainMessage();
					ctrlMessage.arg1 = 20;
					ctrlMessage.obj = null;
					ctrlMessage.sendToTarget();
				}
			}
		}

		@Override
		public void run() {
			// Chunks are read into a 4096-byte buffer, so one dispatch carries at most 4096 bytes;
			// a longer reply arrives as several messages.
			byte[] buffer = new byte[4096];
			try {
				// The loop polls available() and calls read only when bytes are waiting, so reads
				// seldom block and socketLock is released at the end of every pass.
				while (!stopping) {
					// Holding socketLock across the check and the read keeps cancel6 and cancel7
					// from closing the socket mid-read, unless readBlocking tells them to skip the
					// lock.
					BluetoothCommManager3.this.socketLock.lock();
					// A disabled adapter ends the reader. It posts control code 20, unless a close
					// set stopping, in which case the exit is silent.
					if (!BluetoothCommManager3.this.defaultAdapter.isEnabled()) {
						BtLogger.warn("BluetoothCommManager_raw", "BluetoothAdapter is disabled");
						if (BluetoothCommManager3.this.socketLock != null) {
							try {
								BluetoothCommManager3.this.socketLock.unlock();
							} catch (IllegalMonitorStateException e1) {
								BtLogger.error("BluetoothCommManager_raw",
										"IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
							}
						}

						if ((!stopping) && (BluetoothCommManager3.ctrlHandler != null)) {
							Message ctrlMessage = BluetoothCommManager3.ctrlHandler.obtainMessage();
							ctrlMessage.arg1 = 20;
							ctrlMessage.obj = null;
							ctrlMessage.sendToTarget();
						}
						return;
					}
					// cancel6 nulls this.socket, so the reader exits on its next pass after a
					// cancel that got in between passes.
					if (this.socket == null) {
						BluetoothCommManager3.this.socketLock.unlock();
						return;
					}
					if (this.inStream.available() != 0) {
						BtLogger.warn("BluetoothCommManager_raw", "begin read");
						BluetoothCommManager3.readBlocking = true;
						BtLogger.warn("BluetoothCommManager_raw", "begin read------22222");

						// The buffer is zeroed before each read; only the first bytes entries are
						// copied out and dispatched.
						for (int i = 0; i < buffer.length; i++) {
							buffer[i] = 0;
						}
						int bytes = this.inStream.read(buffer);
						BluetoothCommManager3.readBlocking = false;

						// A read that returns 0 or -1 dispatches nothing, and the loop goes on to
						// its next pass.
						if (bytes > 0) {
							byte[] data = new byte[bytes];
							System.arraycopy(buffer, 0, data, 0, bytes);

							BtLogger.error("BluetoothCommManager_raw", "read thread readLen=" + bytes);
							// During a download the copy goes to the downloader's handler as what
							// 2, with arg1 holding the length. Otherwise it goes to the control
							// handler as arg1 0, with the bytes in obj.
							if (downloading) {
								if (BluetoothCommManager3.this.downloader != null && BluetoothCommManager3.this.downloader.unpackHandler != null) {
									BluetoothCommManager3.this.downloader.unpackHandler.obtainMessage(2, bytes, -1, data).sendToTarget();
								}
							} else {
								BluetoothCommManager3.this.lock.lock();
								if (BluetoothCommManager3.ctrlHandler != null) {
									// Data arriving while connected moves the state to exchanging,
									// the same state an exchange call sets after writing.
									if (BluetoothCommManager3.this.getWorkState() == stateConnected) {
										BluetoothCommManager3.this.setWorkState(stateExchanging);
									}
									Message ctrlMessage = BluetoothCommManager3.ctrlHandler.obtainMessage();
									ctrlMessage.arg1 = 0;
									ctrlMessage.obj = data;
									ctrlMessage.sendToTarget();
								}
								BluetoothCommManager3.this.lock.unlock();
							}
						}
					}
					BluetoothCommManager3.this.socketLock.unlock();
				}
				BtLogger.warn("BluetoothCommManager_raw", "user close device, so exit ExchangeThread");
			} catch (IOException e) {
				// An IOException from available() or read releases the lock if it is still held,
				// and posts code 20 unless a close is in progress. IllegalMonitorStateException
				// from unlock means this thread did not hold the lock.
				BtLogger.error("BluetoothCommManager_raw", "IOException in ExchangeThread run()");
				if (BluetoothCommManager3.this.socketLock != null) {
					try {
						BluetoothCommManager3.this.socketLock.unlock();
					} catch (IllegalMonitorStateException e1) {
						BtLogger.error("BluetoothCommManager_raw",
								"IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
					}
				}
				if ((!stopping) && (BluetoothCommManager3.ctrlHandler != null)) {
					Message ctrlMessage = BluetoothCommManager3.ctrlHandler.obtainMessage();
					ctrlMessage.arg1 = 20;
					ctrlMessage.obj = null;
					ctrlMessage.sendToTarget();
				}

			} catch (NullPointerException e) {
				// Covers a null stream or a socketLock nulled by a close. No control message is
				// posted on this path.
				e.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "NullPointerException in ExchangeThread run()");
				if (BluetoothCommManager3.this.socketLock != null) {
					try {
						BluetoothCommManager3.this.socketLock.unlock();
					} catch (IllegalMonitorStateException e1) {
						BtLogger.error("BluetoothCommManager_raw",
								"IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "unknown Exception in ExchangeThread run()");
				if (BluetoothCommManager3.this.socketLock != null) {
					try {
						BluetoothCommManager3.this.socketLock.unlock();
					} catch (IllegalMonitorStateException e1) {
						BtLogger.error("BluetoothCommManager_raw",
								"IllegalMonitorStateException when msocketLock.unlock() in ExchangeThread run()");
					}
				}
			}
		}

		/**
		 * Same rule as cancel7. It closes at once while a read is in progress, and otherwise waits
		 * up to 1 second for socketLock, closes anyway, and unlocks only if it got the lock.
		 */
		public void cancel6() {
			try {
				BtLogger.warn("BluetoothCommManager_raw", "ExchangeThread--cancel()");
				if (BluetoothCommManager3.readBlocking) {
					BtLogger.warn("BluetoothCommManager_raw", "ExchangeThread--cancel()--readBlockFlag=" + BluetoothCommManager3.readBlocking);
					if (this.socket != null) {
						this.socket.close();
						this.socket = null;
					}
				} else {
					boolean isGetLock = false;
					try {
						isGetLock = BluetoothCommManager3.this.socketLock.tryLock(1L, TimeUnit.SECONDS);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					BtLogger.warn("BluetoothCommManager_raw", "ExchangeThread--cancel()--get socketObjectLock");
					if (this.socket != null) {
						this.socket.close();
						this.socket = null;
					}
					if (isGetLock) {
						BluetoothCommManager3.this.socketLock.unlock();
					}
				}
			} catch (IOException e) {
				BtLogger.errorWithTrace("BluetoothCommManager_raw", "close() of connect socket failed", e);
			}
		}
	}

	/**
	 * Scheduled by each exchange call for exchangeTimeout ms. When it fires, it posts control code
	 * 14 under lock, holding timerLock, if a control handler exists.
	 */
	private class ExchangeTimeoutTask extends TimerTask {
		private ExchangeTimeoutTask() {
		}

		@Override
		public void run() {
			synchronized (BluetoothCommManager3.this.timerLock) {
				BluetoothCommManager3.this.lock.lock();
				if (BluetoothCommManager3.ctrlHandler != null) {
					Message ctrMessage = BluetoothCommManager3.ctrlHandler.obtainMessage();
					ctrMessage.arg1 = 14;
					ctrMessage.obj = null;
					ctrMessage.sendToTarget();
				}
				BluetoothCommManager3.this.lock.unlock();
			}
		}
	}

	/**
	 * Main-looper handler that fetches the default adapter on the main thread for a constructor
	 * running on another thread, then wakes that constructor through adapterLock.
	 */
	private class AdapterHandler extends Handler {
		public AdapterHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			// notify runs inside the monitor the constructor waits on. The constructor holds that
			// monitor from sending the message until wait releases it, so the notify cannot happen
			// before the wait.
			synchronized (adapterLock) {
				if (msg.what == 1) {
					defaultAdapter = BluetoothAdapter.getDefaultAdapter();
					adapterLock.notify();
				}
			}
		}
	}

	/**
	 * Adapter captured once at construction. Every open copies it into adapter instead of fetching
	 * it again.
	 */
	private BluetoothAdapter defaultAdapter = null;
	private AdapterHandler adapterHandler = new AdapterHandler(Looper.getMainLooper());
	private Object adapterLock = new Object();

	private class DiscoveryHandler extends Handler {
		@SuppressLint("HandlerLeak")
		public DiscoveryHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			synchronized (discoveryLock) {
				// Message what 1 reports onSearchComplete at most once: searchDone is checked and
				// set under discoveryLock, and opens set it true in advance.
				if (msg.what == 1 && searchCallback != null) {
					BtLogger.warn("BluetoothCommManager_raw", "complete search because stopDiscovery or timeout");
					if (!BluetoothCommManager3.this.searchDone) {
						searchCallback.onSearchComplete();
						BluetoothCommManager3.this.searchDone = true;
					}
				}
			}
		}
	}

	private Object discoveryLock = new Object();

	final BroadcastReceiver adapterReceiver = new DeviceDiscoveryReceiver(this);

	/**
	 * Registered only while an open waits for the adapter to turn on, and on its own temporary
	 * HandlerThread.
	 */
	private final BroadcastReceiver adapterStateReceiver = new AdapterStateReceiver2(this);

	/**
	 * Registered for PAIRING_REQUEST and BOND_STATE_CHANGED during an open only, and unregistered
	 * once the connect wait ends or the open fails.
	 */
	private BroadcastReceiver pairingReceiver = new PairingRequestReceiver(this);

	/**
	 * Runs once, from getInstance. It reads the bundled default parameters, creates the signals
	 * and the lock, and obtains the default adapter, hopping to the main thread when called from
	 * another thread.
	 */
	private BluetoothCommManager3(Context ctx) {
		Log.w("BluetoothCommManager_raw", "BluetoothManager_raw" + " version=" + version);
		context = ctx;

		this.lock = new ReentrantLock();

		this.adapterSignal = new ConditionVariable();
		this.connectDone = new ConditionVariable();
		this.setupFailedSignal = new ConditionVariable();

		this.adapterEnabledWait = false;
		this.opened = false;
		this.exchanging = false;

		this.inBuffer.clear();
		this.outBuffer.clear();

		this.params = ((ConnectionParams) new CommParamLoader<>("bluetooth").loadFromResource("com/landicorp/liu/comm/api/BluetoothCommParams.xml"));
		BtLogger.warn("BluetoothCommManager_raw", "phone model=" + Build.MODEL + ",rfCommMethod=" + this.params.getRfCommMethod() + ",SleepTime="
				+ this.params.getSleepTime() + ",needPair=" + this.params.getNeedPair());

		this.exchangeSignal = new ConditionVariable();

		// the default adapter is fetched on the main thread
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Blocking here works only off the main thread, because the main looper must be free
			// to run AdapterHandler; on the main thread the adapter is fetched directly.
			synchronized (adapterLock) {
				adapterHandler.obtainMessage(1).sendToTarget();
				try {
					adapterLock.wait();
				} catch (InterruptedException e3) {
					e3.printStackTrace();
				}
			}
		} else {
			defaultAdapter = BluetoothAdapter.getDefaultAdapter();
		}
	}

	/**
	 * Static flag set true by the close paths and false at the start of each open.
	 */
	static boolean closing = false;

	private void setContext(Context context) {

		BluetoothCommManager3.context = context;
	}

	/**
	 * Affects only the next closeResource or closeDevice, which reset it. closeResourceInner does
	 * not read it.
	 */
	public static void setCloseNoWaitAclDisconnect(boolean enable) {

		BtLogger.warn("BluetoothCommManager_raw", "setCloseNoWaitAclDisconnectBroadcast--enable=" + enable);
		closeNoWaitAcl = enable;
	}

	private void setWorkState(int state) {
		this.workState = state;

	}

	/**
	 * Returns the parameters saved at filesDir/btCommParam/btCommParams.xml. It returns null when
	 * that file is absent or CommParamHolder fails to load it, and the caller then falls back to
	 * the bundled defaults.
	 */
	private ConnectionParams loadParams(Context context) {
		CommParamHolder paramHolder = new CommParamHolder();
		File homeDir = context.getFilesDir();
		File BluParamDir = new File(new StringBuilder(String.valueOf(homeDir.getPath())).append(File.separator)
				.append("btCommParam").toString());
		File BluParamFile = new File(new StringBuilder(String.valueOf(homeDir.getPath())).append(File.separator)
				.append("btCommParam").append(File.separator).append("btCommParams.xml").toString());

		if (!BluParamFile.exists()) {
			BtLogger.warn("BluetoothCommManager_raw", "load-- " + BluParamFile.toString() + ",not exist ");
			return null;
		}
		BtLogger.warn("BluetoothCommManager_raw", "Load path = " + BluParamFile.getAbsolutePath());

		boolean hasloadsystemParam = paramHolder.loadParams(BluParamFile.getAbsolutePath());
		if (hasloadsystemParam) {
			BtLogger.warn("BluetoothCommManager_raw", "load path success!");
			BtLogger.warn("BluetoothCommManager_raw", "load--commparams = " + paramHolder.getParams().toString());
			return paramHolder.getParams();
		}
		BtLogger.warn("BluetoothCommManager_raw", "load--load path failure!");

		return null;
	}

	/**
	 * Full teardown used by downloadFile and by outside callers. It holds the monitor and lock and
	 * returns at once if not opened. Otherwise it ends an active download, stops the threads,
	 * closes the sockets, waits for the ACL disconnect and unregisters the ACL receiver.
	 */
	public synchronized void closeResource() {
		lock.lock();
		if (!opened) {
			BtLogger.warn("BluetoothCommManager_raw", "closeResource--not open");
			lock.unlock();
			return;
		}
		BtLogger.warn("BluetoothCommManager_raw", "closing Resource");
		closing = true;
		stopping = true;
		try {
			Thread.sleep(20L);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// The download is ended before the reader stops, while downloading still routes input to
		// the downloader.
		if (downloading && downloader != null) {
			downloader.endDownload();
		}
		this.exchangeSignal.open();
		if (this.exchangeTimer != null) {
			this.exchangeTimer.cancel();
			this.exchangeTimer = null;
		}
		if (this.unpackHandler != null) {
			this.unpackHandler.removeMessages(0);
			this.unpackHandler.getLooper().quit();
			this.unpackHandler = null;
			this.unpackThread = null;
		}
		if (ctrlHandler != null) {
			ctrlHandler.removeMessages(0);
			ctrlHandler.getLooper().quit();
			ctrlHandler = null;
			this.ctrlThread = null;
		}
		if (setupThread != null) {
			setupThread.cancel7();
			Thread tmp = setupThread;
			try {
				tmp.interrupt();
			} catch (Exception ee) {
				BtLogger.warn("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + ee);
			}
			setupThread = null;
		}
		if (exchangeThread != null) {
			exchangeThread.cancel6();
			exchangeThread = null;
		}
		long nTempTime1 = System.currentTimeMillis();
		BtLogger.warn("BluetoothCommManager_raw", "close--wait ACL disconnect broadcast");
		// Wait 3000 ms normally, or 500 ms when closeNoWaitAcl is set.
		if (!closeNoWaitAcl) {
			aclDisconnectSignal.block(3000L);
		} else {
			aclDisconnectSignal.block(500L);
		}
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		aclDisconnectSignal.close();
		if (this.connectBroadcastThread != null) {
			this.connectBroadcastThread.quit();
			this.connectBroadcastThread = null;
		} else {
			BtLogger.warn("BluetoothCommManager_raw", "broadcastThreadConnect=null");
		}
		BtLogger.warn("BluetoothCommManager_raw", "closeResource()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
		if (connectReceiverRegistered) {
			try {
				context.unregisterReceiver(aclReceiver);
				connectReceiverRegistered = false;
			} catch (IllegalArgumentException e20) {
				BtLogger.warn("BluetoothCommManager_raw", "Receiver not registered--13--");
			} catch (Exception e21) {
				BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--57--");
			}
		}
		resetOpenState();
		this.sendingFlag = false;
		this.openMode = -1;
		this.connectedFlag = false;
		this.abortFlag = false;
		whichDevice = null;
		this.downloading = false;
		if (this.scanTimeoutTimer != null) {
			BtLogger.warn("BluetoothCommManager_raw", "cancel mScanTimeoutTimer--9");
			this.scanTimeoutTimer.cancel();
			this.scanTimeoutTimer = null;
		}
		long tempTime2 = System.currentTimeMillis();
		long tempTime3 = tempTime2 - nTempTime1;
		BtLogger.warn("BluetoothCommManager_raw", "tempTime2=" + tempTime2 + ",tempTime1=" + nTempTime1 + ",tempTime2-tempTime1=" + tempTime3);
		// Example: with closeNoWaitAcl set, a 500 ms timeout gives an elapsed time of about 600
		// ms, but the extra 1000 ms sleep is still skipped.
		if (!closeNoWaitAcl && tempTime3 < 2000L) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e3) {
				e3.printStackTrace();
			}
		}
		// Reset here so the short wait applies to this close only.
		closeNoWaitAcl = false;
		socketLock = null;
		lock.unlock();
		BtLogger.warn("BluetoothCommManager_raw", "closing Resource end");
	}

	/**
	 * Same teardown as closeResource; only the order of clearing sendingFlag and the log texts
	 * differ.
	 */
	@Override
	public synchronized void closeDevice() {
		lock.lock();
		if (!opened) {
			BtLogger.warn("BluetoothCommManager_raw", "closeDevice--not open");
			lock.unlock();
			return;
		}
		BtLogger.warn("BluetoothCommManager_raw", "closing device");
		closing = true;
		stopping = true;
		try {
			Thread.sleep(20L);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		if (downloading && downloader != null) {
			downloader.endDownload();
		}
		this.exchangeSignal.open();
		if (this.exchangeTimer != null) {
			this.exchangeTimer.cancel();
			this.exchangeTimer = null;
		}
		if (this.unpackHandler != null) {
			this.unpackHandler.removeMessages(0);
			this.unpackHandler.getLooper().quit();
			this.unpackHandler = null;
			this.unpackThread = null;
		}
		if (ctrlHandler != null) {
			ctrlHandler.removeMessages(0);
			ctrlHandler.getLooper().quit();
			ctrlHandler = null;
			this.ctrlThread = null;
		}
		if (setupThread != null) {
			setupThread.cancel7();
			Thread tmp = setupThread;
			try {
				tmp.interrupt();
			} catch (Exception ee) {
				BtLogger.warn("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + ee);
			}
			setupThread = null;
		}
		if (exchangeThread != null) {
			exchangeThread.cancel6();
			exchangeThread = null;
		}
		long nTempTime1 = System.currentTimeMillis();
		BtLogger.warn("BluetoothCommManager_raw", "close--wait ACL disconnect broadcast");
		if (!closeNoWaitAcl) {
			aclDisconnectSignal.block(3000L);
		} else {
			aclDisconnectSignal.block(500L);
		}
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		aclDisconnectSignal.close();
		if (this.connectBroadcastThread != null) {
			this.connectBroadcastThread.quit();
			this.connectBroadcastThread = null;
		} else {
			BtLogger.warn("BluetoothCommManager_raw", "broadcastThreadConnect=null");
		}
		BtLogger.warn("BluetoothCommManager_raw", "closeResource()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
		if (connectReceiverRegistered) {
			try {
				context.unregisterReceiver(aclReceiver);
				connectReceiverRegistered = false;
			} catch (IllegalArgumentException e20) {
				BtLogger.warn("BluetoothCommManager_raw", "Receiver not registered--13--");
			} catch (Exception e21) {
				BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--55--");
			}
		}
		this.sendingFlag = false;
		resetOpenState();
		this.openMode = -1;
		this.connectedFlag = false;
		this.abortFlag = false;
		whichDevice = null;
		this.downloading = false;
		if (this.scanTimeoutTimer != null) {
			BtLogger.warn("BluetoothCommManager_raw", "cancel mScanTimeoutTimer--7");
			this.scanTimeoutTimer.cancel();
			this.scanTimeoutTimer = null;
		}
		long tempTime2 = System.currentTimeMillis();
		long tempTime3 = tempTime2 - nTempTime1;
		BtLogger.warn("BluetoothCommManager_raw", "tempTime2=" + tempTime2 + ",tempTime1=" + nTempTime1 + ",tempTime2-tempTime1=" + tempTime3);
		if (!closeNoWaitAcl && tempTime3 < 2000L) {
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e3) {
				e3.printStackTrace();
			}
		}
		closeNoWaitAcl = false;
		socketLock = null;
		lock.unlock();
		BtLogger.warn("BluetoothCommManager_raw", "closing device end");
	}

	/**
	 * Starts a CancelOpenThread and returns -5 at once, without waiting for that thread. It takes
	 * lock only briefly, so it can run while another thread is inside a synchronized open.
	 */
	@Override
	public int cancelOpen() {
		lock.lock();
		new CancelOpenThread(this).start();
		lock.unlock();
		return -5;
	}

	/**
	 * Creates the singleton on first call. On a later call with a different context, it
	 * unregisters aclReceiver from the old context first, because a receiver must be unregistered
	 * from the context it was registered with, and then stores the new context.
	 */
	public static synchronized BluetoothCommManager3 getInstance(Context context) {
		BtLogger.warn("BluetoothCommManager_raw", "getInstance(Context ctx) begin!Context=" + context);
		Log.w("BluetoothCommManager_raw", "BluetoothManager_raw" + " version=" + version);
		if (mBtCommManager == null) {
			BtLogger.warn("BluetoothCommManager_raw", "mBtCommManager == null, creat a new mBtCommManager!");
			mBtCommManager = new BluetoothCommManager3(context);
		} else {
			if (context != mBtCommManager.getContext()) {

				BtLogger.warn("BluetoothCommManager_raw", "context is not equal last, refresh it!");
				BtLogger.warn("BluetoothCommManager_raw", "getInstance()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
				if ((connectReceiverRegistered) && (aclReceiver != null)) {
					BtLogger.warn("BluetoothCommManager_raw", "unregister bluetoothConnectStateRequest Receiver");
					try {
						BluetoothCommManager3.context.unregisterReceiver(aclReceiver);
						connectReceiverRegistered = false;
					} catch (IllegalArgumentException e21) {
						BtLogger.warn("BluetoothCommManager_raw", "Receiver not registered--1--");
					} catch (Exception e22) {
						BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--1--");
					}
				}

				mBtCommManager.setContext(context);
			}
		}

		return mBtCommManager;
	}

	/**
	 * Presets 1 to 12 set needPair, method and sleep time. Presets 1 to 4 use method 3, 5 to 8 use
	 * method 1, and 9 to 12 use method 2. Within each group needPair runs 0,0,1,1 and sleep
	 * 3000,1000,3000,1000. Example: preset 7 gives needPair 1, method 1, 3000 ms. Preset 13 turns
	 * noDelay on instead, and 0 or any other value leaves test mode off.
	 */
	public static void setTestParameters(boolean enable, short para) {
		BtLogger.warn("BluetoothCommManager_raw", "setTestBluetoothParameter:testMode=" + enable + ",para=" + para);
		testMode = enable;
		if (testMode) {
			switch (para) {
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
				testMode = false;
				noDelay = true;
				BtLogger.warn("BluetoothCommManager_raw", "setTestBluetoothParameter--user set no delay");
				break;

			default:
				testMode = false;
				break;
			}
			BtLogger.warn("BluetoothCommManager_raw", "user set btParameter:needPair=" + testNeedPair + ",RfCommMethodNum="
					+ testRfCommMethod + ",SleepTime=" + testSleepTime);
		}

	}

	/**
	 * Same open sequence as openDeviceWithCallback, with three differences. The caller's
	 * parameters become a preset through ConnectionParams.presetIndex and are applied with
	 * setTestParameters before the setup thread is built. openWithParams stops all retries and
	 * fallbacks. noDelay is not cleared afterwards.
	 */
	public synchronized int tryOpenDeviceWithParams(String identifiers, ConnectionParams bluetoothParam,
			CommCallback cb, CommMode mode) {
		lock.lock();

		if (opened) {
			lock.unlock();
			return 0;
		}
		BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice(identifiers,bluetoothParam,cb,mode)");
		BtLogger.warn("BluetoothCommManager_raw", "mac=" + identifiers);
		// Return codes: 0 when connected or already open, -3 for an unknown mode or a connect wait
		// over 59000 ms, -1 for an invalid address, and -2 for every other failure.
		if (mode == CommMode.MODE_DUPLEX) {
			openMode = 1;
			BtLogger.warn("BluetoothCommManager_raw",
					"tryOpenDevice with callback--CommunicationMode=MODE_DUPLEX");
		} else if (mode == CommMode.MODE_MASTERSLAVE) {
			openMode = 0;
			BtLogger.warn("BluetoothCommManager_raw",
					"tryOpenDevice with callback--CommunicationMode=MODE_MASTERSLAVE");
		} else {
			BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--CommunicationMode error");
			lock.unlock();
			return -3;
		}
		// searchDone true keeps DiscoveryHandler from reporting search completion while this open
		// runs.
		this.searchDone = true;
		BaseCommApi.beforeOpen();
		callback = cb;
		this.abortFlag = false;
		this.pairDone = new ConditionVariable();
		this.bondAttempts = 0;
		this.breakOpen = false;
		readBlocking = false;
		this.pairing = false;
		// Fresh socketLock for this connection, since the previous close set it to null.
		socketLock = new ReentrantLock();
		closing = false;
		this.openFailed = false;
		this.pairFlag = -1;
		this.openWithParams = true;
		if (this.scanTimeoutTimer != null) {
			BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--cancel mScanTimeoutTimer--6");
			this.scanTimeoutTimer.cancel();
			this.scanTimeoutTimer = null;
		}
		synchronized (this.bufferLock) {
			this.inBuffer.clear();
			this.outBuffer.clear();
		}
		// The address is checked before any adapter call; an invalid address returns -1 with
		// nothing registered.
		if (!BluetoothAdapter.checkBluetoothAddress(identifiers)) {
			BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--bluetooth device is not legal," + identifiers);
			lock.unlock();
			return -1;
		}
		this.adapter = defaultAdapter;
		BluetoothDevice device = this.adapter.getRemoteDevice(identifiers);
		this.targetDevice = device;
		whichDevice = device;

		// Turning the adapter on: the state receiver runs on its own HandlerThread, and the call
		// waits up to 10000 ms on adapterSignal. Every exit from this block unregisters that
		// receiver and quits the thread.
		if (!adapter.isEnabled()) {
			BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--Bluetooth is not open,opening now!");
			HandlerThread mstartBluetoothThread = new HandlerThread("BluetoothOPThread");
			mstartBluetoothThread.start();
			Handler mstartBluetoothHandler = new Handler(mstartBluetoothThread.getLooper());
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e7) {
				e7.printStackTrace();
			}
			try {
				context.registerReceiver(this.adapterStateReceiver,
						new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null,
						mstartBluetoothHandler);
			} catch (IllegalStateException e6) {
				e6.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--IllegalStateException--1-5-");
				mstartBluetoothThread.quit();
				lock.unlock();
				return -2;
			} catch (Exception e7) {
				e7.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--15--");
				mstartBluetoothThread.quit();
				lock.unlock();
				return -2;
			}
			if (!adapter.enable()) {
				BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--Bluetooth is opening failed !");
				try {
					context.unregisterReceiver(this.adapterStateReceiver);
				} catch (IllegalArgumentException e18) {
					BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--IllegalArgumentException");
				} catch (Exception e19) {
					BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--41--");
				}
				mstartBluetoothThread.quit();
				lock.unlock();
				return -2;
			}

			this.adapterSignal.block(10000L);
			adapterSignal.close();
			try {
				context.unregisterReceiver(this.adapterStateReceiver);
			} catch (IllegalArgumentException e17) {
				BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--IllegalArgumentException");
			} catch (Exception e18) {
				BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--42--");
			}

			mstartBluetoothThread.quit();
			if (!this.adapterEnabledWait) {
				lock.unlock();
				return -2;
			}
		}
		if (adapter.isDiscovering()) {
			BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--is discovering, cancelDisCovery");
			adapter.cancelDiscovery();
		}
		// pairingReceiver is registered with the highest priority on broadcastThread and stays
		// registered until the connect wait ends or the open fails.
		this.broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
		this.broadcastThread.start();
		this.broadcastHandler = new Handler(this.broadcastThread.getLooper());
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
		filter2.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
		filter2.setPriority(Integer.MAX_VALUE);
		try {
			context.registerReceiver(this.pairingReceiver, filter2, null,
					this.broadcastHandler);
		} catch (IllegalStateException e5) {
			e5.printStackTrace();
			BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--IllegalStateException--2-5-");
			this.broadcastThread.quit();
			lock.unlock();
			return -2;
		} catch (Exception e7) {
			e7.printStackTrace();
			BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--16--");
			this.broadcastThread.quit();
			lock.unlock();
			return -2;
		}

		// Cleared here so the ExchangeThread this open starts keeps polling instead of exiting
		// straight away.
		stopping = false;
		BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
		// The unregister before registering clears any stale registration of the static receiver;
		// its IllegalArgumentException is expected when there is none.
		if (!connectReceiverRegistered) {
			try {
				context.unregisterReceiver(aclReceiver);
				connectReceiverRegistered = false;
			} catch (IllegalArgumentException e18) {
				BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--Receiver not registered--8--");
			} catch (Exception e19) {
				BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--43--");
			}

			this.connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
			this.connectBroadcastThread.start();
			this.connectBroadcastHandler = new Handler(this.connectBroadcastThread.getLooper());
			IntentFilter filter1 = new IntentFilter();
			filter1.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
			filter1.setPriority(Integer.MAX_VALUE);
			try {
				context.registerReceiver(BluetoothCommManager3.aclReceiver, filter1, null,
						this.connectBroadcastHandler);
			} catch (IllegalStateException e12) {
				e12.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--IllegalStateException--3-5-");
				this.broadcastThread.quit();
				try {
					context.unregisterReceiver(this.pairingReceiver);
				} catch (IllegalArgumentException e13) {
					BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
				} catch (Exception e) {
					BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--44--");
				}

				this.connectBroadcastThread.quit();
				lock.unlock();
				return -2;
			} catch (Exception e13) {
				e13.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--registerReceiver-unknow Exception catched--17--");
				this.broadcastThread.quit();
				try {
					context.unregisterReceiver(this.pairingReceiver);
				} catch (IllegalArgumentException e14) {
					BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
				} catch (Exception e) {
					BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--44--");
				}

				this.connectBroadcastThread.quit();
				lock.unlock();
				return -2;
			}
			connectReceiverRegistered = true;
		}

		BtLogger.warn("BluetoothCommManager_raw", "user indicate para:" + "RfCommMethod=" + bluetoothParam.getRfCommMethod() + ",SleepTime=" + bluetoothParam.getSleepTime()
				+ ",NeedPair=" + bluetoothParam.getNeedPair());
		// The caller's values are mapped to one of the presets, so the setup thread built next
		// picks them up through testMode.
		setTestParameters(true, new ConnectionParams(bluetoothParam.getRfCommMethod(), bluetoothParam.getSleepTime(), bluetoothParam.getNeedPair()).presetIndex);
		this.setupSucceeded = false;
		// Constructing the setup thread on this thread fills rfCommMethod, sleepTime and needPair,
		// which the bonding decision below reads.
		this.setupThread = new SetupConnectionThread(device);

		BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback----cancelDiscovery");
		this.adapter.cancelDiscovery();

		BtLogger.warn("BluetoothCommManager_raw", "phone model=" + Build.MODEL);
		// Bonding decision: needPair 0 connects at once. An unbonded device is bonded first. A
		// device already bonded or still bonding connects at once with bondedLastTime true.
		if (this.needPair == 0) {
			BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--par file indicate this phone can not pair here.");
			this.setupThread.setDaemon(true);
			this.setupThread.start();
			this.setWorkState(stateReady);
		} else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
			this.bondedLastTime = false;
			try {
				boolean createBondSucceed = ReflectionBluetoothUtils.createBond(device.getClass(), device);
				if (!createBondSucceed) {
					BtLogger.error("BluetoothCommManager_raw",
							"tryOpenDevice with callback--ClsUtils.createBond fail.");
					this.setupThread.setDaemon(true);
					this.setupThread.start();
					this.setWorkState(stateReady);
				} else {
					BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--wait pair");
					// Waits up to 40000 ms for pairDone once createBond has been accepted, then
					// checks the real bond state rather than the wait result.
					boolean tmp = this.pairDone.block(40000L);
					this.pairDone.close();
					this.pairDone = null;
					if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
						this.setupThread.setDaemon(true);
						this.setupThread.start();
						this.setWorkState(stateReady);
					} else {
						BtLogger.debug("BluetoothCommManager_raw", "pairing=" + this.pairing + ",block ret=" + tmp + ",creabBondCount=" + this.bondAttempts);
						// After an unfinished bond: if pairing is false and the wait timed out,
						// connect anyway with pairFlag 0. Otherwise fail with -2 when pairing is
						// true or fewer than 6 attempts were counted. Example: pairDone opened
						// with pairing false and 2 attempts fails with -2.
						if ((!this.pairing) && (!tmp)) {
							this.pairFlag = 0;
							this.setupThread.setDaemon(true);
							this.setupThread.start();
							this.setWorkState(stateReady);
						} else {
							if ((this.pairing) || (this.bondAttempts < 6)) {
								this.broadcastThread.quit();
								try {
									context.unregisterReceiver(this.pairingReceiver);
								} catch (IllegalArgumentException e16) {
									BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
								} catch (Exception e) {
									BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--45--");
								}
								if (this.connectBroadcastThread != null) {
									this.connectBroadcastThread.quit();
									this.connectBroadcastThread = null;
								} else {
									BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--broadcastThreadConnect=null");
								}
								try {
									context.unregisterReceiver(BluetoothCommManager3.aclReceiver);
									connectReceiverRegistered = false;
								} catch (IllegalArgumentException e15) {
									BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--Receiver not registered--133--");
								} catch (Exception e) {
									BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--46--");
								}
								this.setWorkState(stateIdle);
								if (this.setupThread != null) {
									this.setupThread.cancel7();
									Thread tmp2 = this.setupThread;
									try {
										tmp2.interrupt();
									} catch (Exception ee) {
										BtLogger.warn("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + ee);
									}
									this.setupThread = null;
								}
								try {
									Thread.sleep(100L);
								} catch (InterruptedException localInterruptedException3) {
									localInterruptedException3.printStackTrace();
								}
								BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--pair timeout or pinCode wrong");
								lock.unlock();
								return -2;
							}
							this.pairFlag = 0;
							this.setupThread.setDaemon(true);
							this.setupThread.start();
							this.setWorkState(stateReady);
						}
					}
				}
			} catch (Exception e) {
				// A failure inside createBond or the bond wait still starts the setup thread and
				// tries the connection.
				e.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--Exception e--ClsUtils.createBond fail.");
				if (this.setupThread != null) {
					this.setupThread.setDaemon(true);

					this.setupThread.start();
					this.setWorkState(stateReady);
				} else {
					BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--mSetupConnectionThread=null--5--");
					this.broadcastThread.quit();
					try {
						context.unregisterReceiver(this.pairingReceiver);
					} catch (IllegalArgumentException e5) {
						BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
					} catch (Exception e6) {
						BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--45--");
					}

					if (this.connectBroadcastThread != null) {
						this.connectBroadcastThread.quit();
						this.connectBroadcastThread = null;
					} else {
						BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--broadcastThreadConnect=null");
					}
					try {
						context.unregisterReceiver(BluetoothCommManager3.aclReceiver);
						connectReceiverRegistered = false;
					} catch (IllegalArgumentException e15) {
						BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--Receiver not registered--133--");
					} catch (Exception e6) {
						BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--46--");
					}

					this.setWorkState(stateIdle);
					if (this.setupThread != null) {
						this.setupThread.cancel7();
						Thread tmp2 = this.setupThread;
						try {
							tmp2.interrupt();
						} catch (Exception ee) {
							BtLogger.warn("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + ee);
						}
						this.setupThread = null;
					}
					try {
						Thread.sleep(100L);
					} catch (InterruptedException localInterruptedException1) {
						localInterruptedException1.printStackTrace();
					}
					BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--mSetupConnectionThread=null,return -2");
					lock.unlock();
					return -2;
				}
			}
		} else {
			this.bondedLastTime = true;
			BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--bonded last time, connect directly");
			this.setupThread.setDaemon(true);
			this.setupThread.start();
			this.setWorkState(stateReady);
		}

		long connTime = System.currentTimeMillis();
		// Blocks up to 60000 ms for the setup thread. connTime measures the wait, so a wait longer
		// than 59000 ms returns -3 instead of -2.
		this.connectDone.block(60000L);
		this.connectDone.close();
		connTime = System.currentTimeMillis() - connTime;
		this.broadcastThread.quit();
		try {
			context.unregisterReceiver(this.pairingReceiver);
		} catch (IllegalArgumentException e) {
			BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--15");
		} catch (Exception e) {
			BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--47--");
		}

		// A connection that came up after breakOpen was set is torn down with closeResourceInner
		// and reported as -2.
		if (this.setupSucceeded) {
			if (this.breakOpen) {
				BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--connecting bluetooth failed,beacuse user BreakOpenProcess--5");
				closeResourceInner();
				lock.unlock();
				return -2;
			}
			BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--creat CtrlThread");
			// The control and unpack threads start only after the socket has connected. The 50 ms
			// sleep gives their loopers time to create the handlers before opened becomes true.
			this.ctrlThread = new CtrlThread();
			this.ctrlThread.start();

			BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--creat UnpackDataThread");
			this.unpackThread = new UnpackThread();
			this.unpackThread.start();
			try {
				Thread.sleep(50L);
			} catch (InterruptedException localInterruptedException2) {
				localInterruptedException2.printStackTrace();
			}
			this.opened = true;
			this.exchanging = false;
			this.setWorkState(stateConnected);
			BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--connecting bluetooth success");
			lock.unlock();
			return 0;
		}
		BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--mSetupConnectionSuccess=" + this.setupSucceeded);
		if (this.connectBroadcastThread != null) {
			this.connectBroadcastThread.quit();
			this.connectBroadcastThread = null;
		} else {
			BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--broadcastThreadConnect=null");
		}
		try {
			context.unregisterReceiver(BluetoothCommManager3.aclReceiver);
			connectReceiverRegistered = false;
		} catch (IllegalArgumentException e14) {
			BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--Receiver not registered--133--");
		} catch (Exception e) {
			BtLogger.warn("BluetoothCommManager_raw", "tryOpenDevice with callback--unknown Exception catched--48--");
		}

		// Failure path: openFailed tells a still-running setup thread to return at its next check.
		// The method then waits up to 10000 ms on setupFailedSignal before interrupting and
		// dropping the thread.
		this.openFailed = true;
		this.setWorkState(stateIdle);
		if (this.setupThread != null) {
			new ExchangeTimeoutTaskThread(this).start();
			this.setupFailedSignal.block(10000L);
			this.setupFailedSignal.close();
			Thread tmp4 = this.setupThread;
			try {
				tmp4.interrupt();
			} catch (Exception ee) {
				BtLogger.warn("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + ee);
			}
			this.setupThread = null;
		}
		try {
			Thread.sleep(100L);
		} catch (InterruptedException localInterruptedException4) {
			localInterruptedException4.printStackTrace();
		}
		BtLogger.error("BluetoothCommManager_raw", "tryOpenDevice with callback--connecting bluetooth failed");
		lock.unlock();
		// Example: an attempt ended by "Host is down" after 8000 ms returns -2, while a wait that
		// ran to the 60000 ms timeout returns -3.
		if (connTime > 59000L) {
			return -3;
		}
		return -2;
	}

	/**
	 * Master-slave open without a callback argument. It follows the same sequence as
	 * openDeviceWithCallback, but the previous callback is kept and openMode is fixed at 0.
	 */
	@Override
	public synchronized int openDevice(String identifiers) {
		lock.lock();

		if (opened) {
			lock.unlock();
			return 0;
		}
		BtLogger.warn("BluetoothCommManager_raw", "openDevice(String identifiers)");
		BtLogger.warn("BluetoothCommManager_raw", "mac=" + identifiers);
		BtLogger.warn("BluetoothCommManager_raw", "commMode = MODE_MASTERSLAVE");
		this.searchDone = true;
		BaseCommApi.beforeOpen();
		openMode = 0;
		this.abortFlag = false;
		this.pairDone = new ConditionVariable();
		this.bondAttempts = 0;
		this.breakOpen = false;
		readBlocking = false;
		this.pairing = false;
		socketLock = new ReentrantLock();
		closing = false;
		this.openFailed = false;
		this.pairFlag = -1;
		this.openWithParams = false;
		if (this.scanTimeoutTimer != null) {
			BtLogger.warn("BluetoothCommManager_raw", "cancel mScanTimeoutTimer--2");
			this.scanTimeoutTimer.cancel();
			this.scanTimeoutTimer = null;
		}
		synchronized (this.bufferLock) {
			this.inBuffer.clear();
			this.outBuffer.clear();
		}
		if (!BluetoothAdapter.checkBluetoothAddress(identifiers)) {
			BtLogger.error("BluetoothCommManager_raw", "bluetooth device is not legal," + identifiers);
			lock.unlock();
			return -1;
		}
		this.adapter = defaultAdapter;
		BluetoothDevice device = this.adapter.getRemoteDevice(identifiers);
		this.targetDevice = device;
		whichDevice = device;

		if (!adapter.isEnabled()) {
			BtLogger.error("BluetoothCommManager_raw", "Bluetooth is not open,opening now!");
			HandlerThread mstartBluetoothThread = new HandlerThread("BluetoothOPThread");
			mstartBluetoothThread.start();
			Handler mstartBluetoothHandler = new Handler(mstartBluetoothThread.getLooper());
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e7) {
				e7.printStackTrace();
			}
			try {
				context.registerReceiver(this.adapterStateReceiver,
						new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null,
						mstartBluetoothHandler);
			} catch (IllegalStateException e6) {
				e6.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "IllegalStateException--1-1-");
				mstartBluetoothThread.quit();
				lock.unlock();
				return -2;
			} catch (Exception e7) {
				e7.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "registerReceiver-unknow Exception catched--3--");
				mstartBluetoothThread.quit();
				lock.unlock();
				return -2;
			}
			if (!adapter.enable()) {
				BtLogger.error("BluetoothCommManager_raw", "Bluetooth is opening failed !");
				try {
					context.unregisterReceiver(this.adapterStateReceiver);
				} catch (IllegalArgumentException e18) {
					BtLogger.warn("BluetoothCommManager_raw", "IllegalArgumentException");
				} catch (Exception e19) {
					BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--9--");
				}
				mstartBluetoothThread.quit();
				lock.unlock();
				return -2;
			}

			this.adapterSignal.block(10000L);
			adapterSignal.close();
			try {
				context.unregisterReceiver(this.adapterStateReceiver);
			} catch (IllegalArgumentException e17) {
				BtLogger.warn("BluetoothCommManager_raw", "IllegalArgumentException");
			} catch (Exception e18) {
				BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--10--");
			}

			mstartBluetoothThread.quit();
			if (!this.adapterEnabledWait) {
				lock.unlock();
				return -2;
			}
		}
		if (adapter.isDiscovering()) {
			BtLogger.error("BluetoothCommManager_raw", "is discovering, cancelDisCovery");
			adapter.cancelDiscovery();
		}
		this.broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
		this.broadcastThread.start();
		this.broadcastHandler = new Handler(this.broadcastThread.getLooper());
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
		filter2.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
		filter2.setPriority(Integer.MAX_VALUE);
		try {
			context.registerReceiver(this.pairingReceiver, filter2, null,
					this.broadcastHandler);
		} catch (IllegalStateException e5) {
			e5.printStackTrace();
			BtLogger.error("BluetoothCommManager_raw", "IllegalStateException--2-1-");
			this.broadcastThread.quit();
			lock.unlock();
			return -2;
		} catch (Exception e7) {
			e7.printStackTrace();
			BtLogger.error("BluetoothCommManager_raw", "registerReceiver-unknow Exception catched--4--");
			this.broadcastThread.quit();
			lock.unlock();
			return -2;
		}
		stopping = false;
		BtLogger.warn("BluetoothCommManager_raw", "opendevice()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
		if (!connectReceiverRegistered) {
			try {
				context.unregisterReceiver(BluetoothCommManager3.aclReceiver);
				connectReceiverRegistered = false;
			} catch (IllegalArgumentException e18) {
				BtLogger.warn("BluetoothCommManager_raw", "Receiver not registered--7--");
			} catch (Exception e19) {
				BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--11--");
			}

			this.connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
			this.connectBroadcastThread.start();
			this.connectBroadcastHandler = new Handler(this.connectBroadcastThread.getLooper());
			IntentFilter filter1 = new IntentFilter();
			filter1.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
			filter1.setPriority(Integer.MAX_VALUE);
			try {
				context.registerReceiver(BluetoothCommManager3.aclReceiver, filter1, null,
						this.connectBroadcastHandler);
			} catch (IllegalStateException e12) {
				e12.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "IllegalStateException--3-1-");
				this.broadcastThread.quit();
				try {
					context.unregisterReceiver(this.pairingReceiver);
				} catch (IllegalArgumentException e13) {
					BtLogger.error("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-1");
				} catch (Exception e) {
					BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--12--");
				}

				this.connectBroadcastThread.quit();
				lock.unlock();
				return -2;
			} catch (Exception e13) {
				e13.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "registerReceiver-unknow Exception catched--5--");
				this.broadcastThread.quit();
				try {
					context.unregisterReceiver(this.pairingReceiver);
				} catch (IllegalArgumentException e14) {
					BtLogger.error("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-1");
				} catch (Exception e) {
					BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--12--");
				}

				this.connectBroadcastThread.quit();
				lock.unlock();
				return -2;
			}
			connectReceiverRegistered = true;
		}
		this.setupSucceeded = false;
		this.setupThread = new SetupConnectionThread(device);

		BtLogger.warn("BluetoothCommManager_raw", "opendevice()--cancelDiscovery");
		this.adapter.cancelDiscovery();

		BtLogger.warn("BluetoothCommManager_raw", "phone model=" + Build.MODEL);
		if (this.needPair == 0) {
			BtLogger.warn("BluetoothCommManager_raw", "par file indicate this phone can not pair here.");
			this.setupThread.setDaemon(true);
			this.setupThread.start();
			this.setWorkState(stateReady);
		} else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
			this.bondedLastTime = false;
			try {
				boolean createBondSucceed = ReflectionBluetoothUtils.createBond(device.getClass(), device);

				if (!createBondSucceed) {
					BtLogger.error("BluetoothCommManager_raw", "ClsUtils.createBond fail.");
					this.setupThread.setDaemon(true);
					this.setupThread.start();
					this.setWorkState(stateReady);
				} else {
					BtLogger.warn("BluetoothCommManager_raw", "opendevice()--wait pair");
					boolean tmp = this.pairDone.block(40000L);
					this.pairDone.close();
					this.pairDone = null;
					if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
						this.setupThread.setDaemon(true);
						this.setupThread.start();
						this.setWorkState(stateReady);
					} else {
						BtLogger.debug("BluetoothCommManager_raw", "pairing=" + this.pairing + ",block ret=" + tmp + ",creabBondCount=" + this.bondAttempts);
						if ((!this.pairing) && (!tmp)) {
							this.pairFlag = 0;
							this.setupThread.setDaemon(true);
							this.setupThread.start();
							this.setWorkState(stateReady);
						} else {
							if ((this.pairing) || (this.bondAttempts < 6)) {
								this.broadcastThread.quit();
								try {
									context.unregisterReceiver(this.pairingReceiver);
								} catch (IllegalArgumentException e16) {
									BtLogger.error("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--1");
								} catch (Exception e15) {
									BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--13--");
								}
								if (this.connectBroadcastThread != null) {
									this.connectBroadcastThread.quit();
									this.connectBroadcastThread = null;
								} else {
									BtLogger.warn("BluetoothCommManager_raw", "broadcastThreadConnect=null");
								}
								try {
									context.unregisterReceiver(BluetoothCommManager3.aclReceiver);
									connectReceiverRegistered = false;
								} catch (IllegalArgumentException e15) {
									BtLogger.warn("BluetoothCommManager_raw", "Receiver not registered--133--");
								} catch (Exception e10) {
									BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--14--");
								}
								this.setWorkState(stateIdle);
								if (this.setupThread != null) {
									this.setupThread.cancel7();
									Thread tmp2 = this.setupThread;
									try {
										tmp2.interrupt();
									} catch (Exception ee) {
										BtLogger.warn("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + ee);
									}
									this.setupThread = null;
								}
								try {
									Thread.sleep(100L);
								} catch (InterruptedException localInterruptedException3) {
									localInterruptedException3.printStackTrace();
								}
								BtLogger.error("BluetoothCommManager_raw", "opendevice--pair timeout or pinCode wrong");
								lock.unlock();
								return -2;
							}
							this.pairFlag = 0;
							this.setupThread.setDaemon(true);
							this.setupThread.start();
							this.setWorkState(stateReady);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "Exception e--ClsUtils.createBond fail.");
				if (this.setupThread != null) {
					this.setupThread.setDaemon(true);

					this.setupThread.start();
					this.setWorkState(stateReady);
				} else {
					BtLogger.error("BluetoothCommManager_raw", "mSetupConnectionThread=null--1--");
					this.broadcastThread.quit();
					try {
						context.unregisterReceiver(this.pairingReceiver);
					} catch (IllegalArgumentException e4) {
						BtLogger.error("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--1");
					} catch (Exception e5) {
						BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--13--");
					}

					if (this.connectBroadcastThread != null) {
						this.connectBroadcastThread.quit();
						this.connectBroadcastThread = null;
					} else {
						BtLogger.warn("BluetoothCommManager_raw", "broadcastThreadConnect=null");
					}
					try {
						context.unregisterReceiver(BluetoothCommManager3.aclReceiver);
						connectReceiverRegistered = false;
					} catch (IllegalArgumentException e15) {
						BtLogger.warn("BluetoothCommManager_raw", "Receiver not registered--133--");
					} catch (Exception e5) {
						BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--14--");
					}

					this.setWorkState(stateIdle);
					if (this.setupThread != null) {
						this.setupThread.cancel7();
						Thread tmp2 = this.setupThread;
						try {
							tmp2.interrupt();
						} catch (Exception ee) {
							BtLogger.warn("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + ee);
						}
						this.setupThread = null;
					}
					try {
						Thread.sleep(100L);
					} catch (InterruptedException localInterruptedException1) {
						localInterruptedException1.printStackTrace();
					}
					BtLogger.error("BluetoothCommManager_raw", "opendevice--mSetupConnectionThread=null,return -2");
					lock.unlock();
					return -2;
				}
			}
		} else {
			this.bondedLastTime = true;
			BtLogger.warn("BluetoothCommManager_raw", "bonded last time, connect directly");
			this.setupThread.setDaemon(true);
			this.setupThread.start();
			this.setWorkState(stateReady);
		}

		long connTime = System.currentTimeMillis();
		this.connectDone.block(60000L);
		this.connectDone.close();
		connTime = System.currentTimeMillis() - connTime;
		// noDelay lasts only until this open's connect wait ends.
		noDelay = false;
		this.broadcastThread.quit();
		try {
			context.unregisterReceiver(this.pairingReceiver);
		} catch (IllegalArgumentException e) {
			BtLogger.error("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3");
		} catch (Exception e) {
			BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--15--");
		}

		if (this.setupSucceeded) {
			if (this.breakOpen) {
				BtLogger.error("BluetoothCommManager_raw", "connecting bluetooth failed,beacuse user BreakOpenProcess--1");
				closeResourceInner();
				lock.unlock();
				return -2;
			}
			BtLogger.error("BluetoothCommManager_raw", "creat CtrlThread");
			this.ctrlThread = new CtrlThread();
			this.ctrlThread.start();

			BtLogger.error("BluetoothCommManager_raw", "creat UnpackDataThread");
			this.unpackThread = new UnpackThread();
			this.unpackThread.start();
			try {
				Thread.sleep(50L);
			} catch (InterruptedException localInterruptedException2) {
				localInterruptedException2.printStackTrace();
			}
			this.opened = true;
			this.exchanging = false;
			this.setWorkState(stateConnected);
			BtLogger.error("BluetoothCommManager_raw", "connecting bluetooth success");
			lock.unlock();
			return 0;
		}
		BtLogger.error("BluetoothCommManager_raw", "mSetupConnectionSuccess=" + this.setupSucceeded);
		if (this.connectBroadcastThread != null) {
			this.connectBroadcastThread.quit();
			this.connectBroadcastThread = null;
		} else {
			BtLogger.warn("BluetoothCommManager_raw", "broadcastThreadConnect=null");
		}
		try {
			context.unregisterReceiver(BluetoothCommManager3.aclReceiver);
			connectReceiverRegistered = false;
		} catch (IllegalArgumentException e15) {
			BtLogger.warn("BluetoothCommManager_raw", "Receiver not registered--133--");
		} catch (Exception e) {
			BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--16--");
		}

		this.openFailed = true;
		this.setWorkState(stateIdle);
		if (this.setupThread != null) {
			new SetupFailedWaitThread(this).start();
			this.setupFailedSignal.block(10000L);
			this.setupFailedSignal.close();
			Thread tmp4 = this.setupThread;
			try {
				tmp4.interrupt();
			} catch (Exception ee) {
				BtLogger.warn("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + ee);
			}
			this.setupThread = null;
		}
		try {
			Thread.sleep(100L);
		} catch (InterruptedException localInterruptedException4) {
			localInterruptedException4.printStackTrace();
		}
		BtLogger.error("BluetoothCommManager_raw", "connecting bluetooth failed");
		lock.unlock();
		if (connTime > 59000L) {
			return -3;
		}
		return -2;
	}

	private boolean openCancelled = false;

	private boolean calibrating = false;

	private ConnectionParams calibrationParams = null;

	private String lastError = null;

	private double latitude = 0.0;

	private double longitude = 0.0;

	private SearchListener3 searchListener = null;

	/**
	 * Delegates to tryOpenDeviceWithParams with the Bluetooth part of data. It is not synchronized
	 * itself, but the delegate is.
	 */
	@Override
	public int openDeviceWithParams(String identifiers, CommData data, CommCallback cb, CommMode mode) {
		BtLogger.warn("BluetoothCommManager_raw", "openDevice(identifier,param, cb, mode) begin!");
		return tryOpenDeviceWithParams(identifiers, data.getBluetoothData(), cb, mode);
	}

	/**
	 * Opens with a mode and callback. Returns 0 when connected or already open, -3 for an unknown
	 * mode or a wait over 59000 ms, -1 for an invalid address, and -2 for every other failure.
	 */
	@Override
	public synchronized int openDeviceWithCallback(String identifiers, CommCallback cb, CommMode mode) {
		lock.lock();

		if (opened) {
			lock.unlock();
			return 0;
		}
		BtLogger.warn("BluetoothCommManager_raw", "openDevice(identifiers,cb,mode)");
		BtLogger.warn("BluetoothCommManager_raw", "mac=" + identifiers);

		if (mode == CommMode.MODE_DUPLEX) {
			openMode = 1;
			BtLogger.warn("BluetoothCommManager_raw",
					"opening device--CommunicationMode=MODE_DUPLEX");
		} else if (mode == CommMode.MODE_MASTERSLAVE) {
			openMode = 0;
			BtLogger.warn("BluetoothCommManager_raw",
					"opening device--CommunicationMode=MODE_MASTERSLAVE");
		} else {
			BtLogger.warn("BluetoothCommManager_raw", "opening device--CommunicationMode error");
			lock.unlock();
			return -3;
		}
		this.searchDone = true;
		BaseCommApi.beforeOpen();
		callback = cb;
		this.abortFlag = false;
		this.pairDone = new ConditionVariable();
		this.bondAttempts = 0;
		this.breakOpen = false;
		readBlocking = false;
		this.pairing = false;
		socketLock = new ReentrantLock();
		closing = false;
		this.openFailed = false;
		this.pairFlag = -1;
		this.openWithParams = false;
		if (this.scanTimeoutTimer != null) {
			BtLogger.warn("BluetoothCommManager_raw", "cancel mScanTimeoutTimer--6");
			this.scanTimeoutTimer.cancel();
			this.scanTimeoutTimer = null;
		}
		synchronized (this.bufferLock) {
			this.inBuffer.clear();
			this.outBuffer.clear();
		}
		if (!BluetoothAdapter.checkBluetoothAddress(identifiers)) {
			BtLogger.error("BluetoothCommManager_raw", "bluetooth device is not legal," + identifiers);
			lock.unlock();
			return -1;
		}
		this.adapter = defaultAdapter;
		BluetoothDevice device = this.adapter.getRemoteDevice(identifiers);
		this.targetDevice = device;
		whichDevice = device;

		if (!adapter.isEnabled()) {
			BtLogger.error("BluetoothCommManager_raw", "Bluetooth is not open,opening now!");
			HandlerThread mstartBluetoothThread = new HandlerThread("BluetoothOPThread");
			mstartBluetoothThread.start();
			Handler mstartBluetoothHandler = new Handler(mstartBluetoothThread.getLooper());
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e7) {
				e7.printStackTrace();
			}
			try {
				context.registerReceiver(this.adapterStateReceiver,
						new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), null,
						mstartBluetoothHandler);
			} catch (IllegalStateException e6) {
				e6.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "IllegalStateException--1-5-");
				mstartBluetoothThread.quit();
				lock.unlock();
				return -2;
			} catch (Exception e7) {
				e7.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "registerReceiver-unknow Exception catched--15--");
				mstartBluetoothThread.quit();
				lock.unlock();
				return -2;
			}
			if (!adapter.enable()) {
				BtLogger.error("BluetoothCommManager_raw", "Bluetooth is opening failed !");
				try {
					context.unregisterReceiver(this.adapterStateReceiver);
				} catch (IllegalArgumentException e18) {
					BtLogger.warn("BluetoothCommManager_raw", "IllegalArgumentException");
				} catch (Exception e19) {
					BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--41--");
				}
				mstartBluetoothThread.quit();
				lock.unlock();
				return -2;
			}

			this.adapterSignal.block(10000L);
			adapterSignal.close();
			try {
				context.unregisterReceiver(this.adapterStateReceiver);
			} catch (IllegalArgumentException e17) {
				BtLogger.warn("BluetoothCommManager_raw", "IllegalArgumentException");
			} catch (Exception e18) {
				BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--42--");
			}

			mstartBluetoothThread.quit();
			if (!this.adapterEnabledWait) {
				lock.unlock();
				return -2;
			}
		}
		if (adapter.isDiscovering()) {
			BtLogger.error("BluetoothCommManager_raw", "is discovering, cancelDisCovery");
			adapter.cancelDiscovery();
		}
		this.broadcastThread = new HandlerThread("landirobertbluetoothmangerbroadcastthread");
		this.broadcastThread.start();
		this.broadcastHandler = new Handler(this.broadcastThread.getLooper());
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
		filter2.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
		filter2.setPriority(Integer.MAX_VALUE);
		try {
			context.registerReceiver(this.pairingReceiver, filter2, null,
					this.broadcastHandler);
		} catch (IllegalStateException e5) {
			e5.printStackTrace();
			BtLogger.error("BluetoothCommManager_raw", "IllegalStateException--2-5-");
			this.broadcastThread.quit();
			lock.unlock();
			return -2;
		} catch (Exception e7) {
			e7.printStackTrace();
			BtLogger.error("BluetoothCommManager_raw", "registerReceiver-unknow Exception catched--16--");
			this.broadcastThread.quit();
			lock.unlock();
			return -2;
		}
		stopping = false;
		BtLogger.warn("BluetoothCommManager_raw", "opendevice()--ConnectStateReceiverRegistered=" + connectReceiverRegistered);
		if (!connectReceiverRegistered) {
			try {
				context.unregisterReceiver(BluetoothCommManager3.aclReceiver);
				connectReceiverRegistered = false;
			} catch (IllegalArgumentException e18) {
				BtLogger.warn("BluetoothCommManager_raw", "Receiver not registered--8--");
			} catch (Exception e19) {
				BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--43--");
			}

			this.connectBroadcastThread = new HandlerThread("landibluetoothmangerbroadcastthreadconnect");
			this.connectBroadcastThread.start();
			this.connectBroadcastHandler = new Handler(this.connectBroadcastThread.getLooper());
			IntentFilter filter1 = new IntentFilter();
			filter1.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
			filter1.setPriority(Integer.MAX_VALUE);
			try {
				context.registerReceiver(BluetoothCommManager3.aclReceiver, filter1, null,
						this.connectBroadcastHandler);
			} catch (IllegalStateException e12) {
				e12.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "IllegalStateException--3-5-");
				this.broadcastThread.quit();
				try {
					context.unregisterReceiver(this.pairingReceiver);
				} catch (IllegalArgumentException e13) {
					BtLogger.error("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
				} catch (Exception e) {
					BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--44--");
				}

				this.connectBroadcastThread.quit();
				lock.unlock();
				return -2;
			} catch (Exception e13) {
				e13.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "registerReceiver-unknow Exception catched--17--");
				this.broadcastThread.quit();
				try {
					context.unregisterReceiver(this.pairingReceiver);
				} catch (IllegalArgumentException e14) {
					BtLogger.error("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--3-5");
				} catch (Exception e) {
					BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--44--");
				}

				this.connectBroadcastThread.quit();
				lock.unlock();
				return -2;
			}
			connectReceiverRegistered = true;
		}
		this.setupSucceeded = false;
		this.setupThread = new SetupConnectionThread(device);

		BtLogger.warn("BluetoothCommManager_raw", "opendevice()--cancelDiscovery");
		this.adapter.cancelDiscovery();

		BtLogger.warn("BluetoothCommManager_raw", "phone model=" + Build.MODEL);
		if (this.needPair == 0) {
			BtLogger.warn("BluetoothCommManager_raw", "par file indicate this phone can not pair here.");
			this.setupThread.setDaemon(true);
			this.setupThread.start();
			this.setWorkState(stateReady);
		} else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
			this.bondedLastTime = false;
			try {
				boolean createBondSucceed = ReflectionBluetoothUtils.createBond(device.getClass(), device);

				if (!createBondSucceed) {
					BtLogger.error("BluetoothCommManager_raw", "ClsUtils.createBond fail.");
					this.setupThread.setDaemon(true);
					this.setupThread.start();
					this.setWorkState(stateReady);
				} else {
					BtLogger.warn("BluetoothCommManager_raw", "opendevice()--wait pair");
					boolean tmp = this.pairDone.block(40000L);
					this.pairDone.close();
					this.pairDone = null;
					if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
						this.setupThread.setDaemon(true);
						this.setupThread.start();
						this.setWorkState(stateReady);
					} else {
						BtLogger.debug("BluetoothCommManager_raw", "pairing=" + this.pairing + ",block ret=" + tmp + ",creabBondCount=" + this.bondAttempts);
						if ((!this.pairing) && (!tmp)) {
							this.pairFlag = 0;
							this.setupThread.setDaemon(true);
							this.setupThread.start();
							this.setWorkState(stateReady);
						} else {
							if ((this.pairing) || (this.bondAttempts < 6)) {
								this.broadcastThread.quit();
								try {
									context.unregisterReceiver(this.pairingReceiver);
								} catch (IllegalArgumentException e16) {
									BtLogger.error("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
								} catch (Exception e15) {
									BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--45--");
								}
								if (this.connectBroadcastThread != null) {
									this.connectBroadcastThread.quit();
									this.connectBroadcastThread = null;
								} else {
									BtLogger.warn("BluetoothCommManager_raw", "broadcastThreadConnect=null");
								}
								try {
									context.unregisterReceiver(BluetoothCommManager3.aclReceiver);
									connectReceiverRegistered = false;
								} catch (IllegalArgumentException e15) {
									BtLogger.warn("BluetoothCommManager_raw", "Receiver not registered--133--");
								} catch (Exception e10) {
									BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--46--");
								}
								this.setWorkState(stateIdle);
								if (this.setupThread != null) {
									this.setupThread.cancel7();
									Thread tmp2 = this.setupThread;
									try {
										tmp2.interrupt();
									} catch (Exception ee) {
										BtLogger.warn("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + ee);
									}
									this.setupThread = null;
								}
								try {
									Thread.sleep(100L);
								} catch (InterruptedException localInterruptedException3) {
									localInterruptedException3.printStackTrace();
								}
								BtLogger.error("BluetoothCommManager_raw", "opendevice--pair timeout or pinCode wrong");
								lock.unlock();
								return -2;
							}
							this.pairFlag = 0;
							this.setupThread.setDaemon(true);
							this.setupThread.start();
							this.setWorkState(stateReady);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				BtLogger.error("BluetoothCommManager_raw", "Exception e--ClsUtils.createBond fail.");
				if (this.setupThread != null) {
					this.setupThread.setDaemon(true);

					this.setupThread.start();
					this.setWorkState(stateReady);
				} else {
					BtLogger.error("BluetoothCommManager_raw", "mSetupConnectionThread=null--5--");
					this.broadcastThread.quit();
					try {
						context.unregisterReceiver(this.pairingReceiver);
					} catch (IllegalArgumentException e4) {
						BtLogger.error("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--13");
					} catch (Exception e5) {
						BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--45--");
					}

					if (this.connectBroadcastThread != null) {
						this.connectBroadcastThread.quit();
						this.connectBroadcastThread = null;
					} else {
						BtLogger.warn("BluetoothCommManager_raw", "broadcastThreadConnect=null");
					}
					try {
						context.unregisterReceiver(BluetoothCommManager3.aclReceiver);
						connectReceiverRegistered = false;
					} catch (IllegalArgumentException e15) {
						BtLogger.warn("BluetoothCommManager_raw", "Receiver not registered--133--");
					} catch (Exception e5) {
						BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--46--");
					}

					this.setWorkState(stateIdle);
					if (this.setupThread != null) {
						this.setupThread.cancel7();
						Thread tmp2 = this.setupThread;
						try {
							tmp2.interrupt();
						} catch (Exception ee) {
							BtLogger.warn("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + ee);
						}
						this.setupThread = null;
					}
					try {
						Thread.sleep(100L);
					} catch (InterruptedException localInterruptedException1) {
						localInterruptedException1.printStackTrace();
					}
					BtLogger.error("BluetoothCommManager_raw", "opendevice--mSetupConnectionThread=null,return -2");
					lock.unlock();
					return -2;
				}
			}
		} else {
			this.bondedLastTime = true;
			BtLogger.warn("BluetoothCommManager_raw", "bonded last time, connect directly");
			this.setupThread.setDaemon(true);
			this.setupThread.start();
			this.setWorkState(stateReady);
		}

		long connTime = System.currentTimeMillis();
		this.connectDone.block(60000L);
		this.connectDone.close();
		connTime = System.currentTimeMillis() - connTime;
		noDelay = false;
		this.broadcastThread.quit();
		try {
			context.unregisterReceiver(this.pairingReceiver);
		} catch (IllegalArgumentException e) {
			BtLogger.error("BluetoothCommManager_raw", "unregisterReceiver(bluetoothPairingRequest)--IllegalArgumentException--15");
		} catch (Exception e) {
			BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--47--");
		}

		if (this.setupSucceeded) {
			if (this.breakOpen) {
				BtLogger.error("BluetoothCommManager_raw", "connecting bluetooth failed,beacuse user BreakOpenProcess--5");
				closeResourceInner();
				lock.unlock();
				return -2;
			}
			BtLogger.error("BluetoothCommManager_raw", "creat CtrlThread");
			this.ctrlThread = new CtrlThread();
			this.ctrlThread.start();

			BtLogger.error("BluetoothCommManager_raw", "creat UnpackDataThread");
			this.unpackThread = new UnpackThread();
			this.unpackThread.start();
			try {
				Thread.sleep(50L);
			} catch (InterruptedException localInterruptedException2) {
				localInterruptedException2.printStackTrace();
			}
			this.opened = true;
			this.exchanging = false;
			this.setWorkState(stateConnected);
			BtLogger.error("BluetoothCommManager_raw", "connecting bluetooth success");
			lock.unlock();
			return 0;
		}
		BtLogger.error("BluetoothCommManager_raw", "mSetupConnectionSuccess=" + this.setupSucceeded);
		if (this.connectBroadcastThread != null) {
			this.connectBroadcastThread.quit();
			this.connectBroadcastThread = null;
		} else {
			BtLogger.warn("BluetoothCommManager_raw", "broadcastThreadConnect=null");
		}
		try {
			context.unregisterReceiver(BluetoothCommManager3.aclReceiver);
			connectReceiverRegistered = false;
		} catch (IllegalArgumentException e15) {
			BtLogger.warn("BluetoothCommManager_raw", "Receiver not registered--133--");
		} catch (Exception e) {
			BtLogger.warn("BluetoothCommManager_raw", "--unknown Exception catched--48--");
		}

		this.openFailed = true;
		this.setWorkState(stateIdle);
		if (this.setupThread != null) {
			new CloseSearchThread(this).start();
			this.setupFailedSignal.block(10000L);
			this.setupFailedSignal.close();
			Thread tmp4 = this.setupThread;
			try {
				tmp4.interrupt();
			} catch (Exception ee) {
				BtLogger.warn("BluetoothCommManager_raw", "Exception-1-thread_temp.interrupt Exception:" + ee);
			}
			this.setupThread = null;
		}
		try {
			Thread.sleep(100L);
		} catch (InterruptedException localInterruptedException4) {
			localInterruptedException4.printStackTrace();
		}
		BtLogger.error("BluetoothCommManager_raw", "connecting bluetooth failed");
		lock.unlock();
		if (connTime > 59000L) {
			return -3;
		}
		return -2;
	}

	/**
	 * Sends one frame and returns without waiting for the reply, which arrives through
	 * ExchangeThread and the control handler. Returns -2 when not open, -3 while downloading, -1
	 * while an exchange is marked, and otherwise 0, since write failures are reported
	 * asynchronously.
	 */
	@Override
	public int exchangeDataWithCallback(List<Byte> list, long timeout, CommCallback cb) {
		lock.lock();

		Log.e("BluetoothCommManager_raw", "exchange timeout:" + timeout);
		if (!opened) {
			Log.e("BluetoothCommManager_raw", "exhangeData Device is not open");
			lock.unlock();
			return -2;
		}

		if (downloading) {
			BtLogger.error("BluetoothCommManager_raw", "exchangeData： is downloading state,you cann't do anything ");
			lock.unlock();
			return -3;
		}
		if (exchanging) {
			Log.e("BluetoothCommManager_raw", "exchanging data,can't enter exchanging data");
			lock.unlock();
			return -1;
		}
		connectedFlag = true;
		callback = cb;
		Log.d("BluetoothCommManager_raw", "Enter Sending!");
		exchanging = true;
		exchangeTimeout = timeout;
		// The timer is armed before the write, so the timeout counts from the send. A timer left
		// over from an earlier exchange is cancelled first.
		if (exchangeTimeoutEnabled) {
			if (exchangeTimer != null) {
				exchangeTimer.cancel();
				exchangeTimer = null;
			}
			exchangeTimer = new Timer();
			exchangeTimer.schedule(new ExchangeTimeoutTask(), exchangeTimeout);
		}
		writeBytes(list);
		if (callback != null) {
			callback.onSendOk();
		}

		this.setWorkState(stateExchanging);
		exchanging = false;
		Log.d("BluetoothCommManager_raw", "mSendingLock.unlock()");
		lock.unlock();
		return 0;
	}

	/**
	 * Same as exchangeDataWithCallback, but it keeps the callback set at open time for onSendOk.
	 */
	@Override
	public int exchangeData3(List<Byte> commCommand, long timeout) {
		lock.lock();

		Log.e("BluetoothCommManager_raw", "exchange timeout:" + timeout);
		if (!opened) {
			Log.e("BluetoothCommManager_raw", "exhangeData Device is not open");
			lock.unlock();
			return -2;
		}

		if (downloading) {
			BtLogger.error("BluetoothCommManager_raw", "exchangeData： is downloading state,you cann't do anything ");
			lock.unlock();
			return -3;
		}
		if (exchanging) {
			Log.e("BluetoothCommManager_raw", "exchanging data,can't enter exchanging data");
			lock.unlock();
			return -1;
		}
		connectedFlag = true;
		Log.d("BluetoothCommManager_raw", "Enter Sending!");
		exchanging = true;
		exchangeTimeout = timeout;
		if (exchangeTimeoutEnabled) {
			if (exchangeTimer != null) {
				exchangeTimer.cancel();
				exchangeTimer = null;
			}
			exchangeTimer = new Timer();
			exchangeTimer.schedule(new ExchangeTimeoutTask(), exchangeTimeout);
		}
		writeBytes(commCommand);
		if (callback != null) {
			callback.onSendOk();
		}
		this.setWorkState(stateExchanging);
		exchanging = false;
		Log.d("BluetoothCommManager_raw", "mSendingLock.unlock()");
		lock.unlock();
		return 0;
	}

	/**
	 * Copies the list into a byte array and writes it in one call; an empty list writes a
	 * zero-length array. A null exchangeThread or stream raises NullPointerException, which starts
	 * a WriteFailThread and still returns 0.
	 */
	private int writeBytes(List<Byte> buffer) {
		try {
			byte[] tosend = new byte[buffer.size()];
			for (int i = 0; i < buffer.size(); i++) {
				tosend[i] = buffer.get(i).byteValue();
			}
			exchangeThread.write(tosend);
			return 0;
		} catch (NullPointerException e) {
			BtLogger.error("BluetoothCommManager_raw", "exchangeData(CommData commdata)--NullPointerException");
			new WriteFailThread(this).start();
			return 0;
		}
	}

	/**
	 * Writes to filesDir/btCommParam/btCommParams.xml, the same path loadParams reads. The
	 * directory and an empty file are created only when the directory is missing. Returns false if
	 * creating the file or CommParamHolder.saveParams fails.
	 */
	private boolean saveParams(Context context, ConnectionParams bluetoothCommParam) {

		CommParamHolder paramSaver = new CommParamHolder(bluetoothCommParam);

		BtLogger.warn("BluetoothCommManager_raw", "save par to filesystem," + "BluetoothCommParam.rfCommMethod="
				+ bluetoothCommParam.getRfCommMethod() + ",BluetoothCommParam.sleepTime="
				+ bluetoothCommParam.getSleepTime() + ",BluetoothCommParam.needPair="
				+ bluetoothCommParam.getNeedPair());

		File homeDir = context.getFilesDir();
		File btComParDir = new File(new StringBuilder(String.valueOf(homeDir.getPath())).append(File.separator)
				.append("btCommParam").toString());
		File btComParFile = new File(new StringBuilder(String.valueOf(homeDir.getPath())).append(File.separator)
				.append("btCommParam").append(File.separator).append("btCommParams.xml").toString());

		if (!btComParDir.exists()) {
			btComParDir.mkdirs();
			try {
				btComParFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				BtLogger.warn("BluetoothCommManager_raw", "save--btComParFile.createNewFile() failure!---IOException");
				return false;
			}
		}
		BtLogger.warn("BluetoothCommManager_raw", "save path = " + btComParFile.getAbsolutePath());

		boolean hasSaveSystemParam = paramSaver.saveParams(btComParFile.getAbsolutePath());
		if (hasSaveSystemParam) {
			BtLogger.warn("BluetoothCommManager_raw", "save path success!");
			return true;
		}
		BtLogger.warn("BluetoothCommManager_raw", "save path failure!");
		return false;
	}

	/**
	 * Runs the transfer synchronously on the caller's thread through a BluetoothDownloader on the
	 * connected socket, then always closes the connection with the short ACL wait. When not open
	 * it starts an ErrorCode6NotifyThread, and when already downloading an ErrorCode7NotifyThread.
	 */
	@Override
	public void downloadFile(String filePath, DownloadCallback downloadCallback) {

		this.downloadCallback = downloadCallback;
		if (!opened) {
			BtLogger.error("BluetoothCommManager_raw", "downLoad-1-: Device is not open");
			new ErrorCode6NotifyThread(this).start();
			return;
		}
		if (downloading) {
			BtLogger.error("BluetoothCommManager_raw", "downLoad-2-: is downloading state,you cann't download again");
			new ErrorCode7NotifyThread(this).start();
			return;
		}
		// downloading is set before the downloader exists, and ExchangeThread checks the
		// downloader for null before forwarding, so early input is dropped rather than sent to the
		// control handler.
		this.downloading = true;
		this.downloader = new BluetoothDownloader(socket, filePath);
		int ret = this.downloader.download(filePath, downloadCallback);
		if (ret != 0) {
			DeviceLog.error("BluetoothCommManager_raw", "vellerel_download.downLoad failed,ret=" + ret);
			switch (ret) {
			case -1:
				BtLogger.warn("BluetoothCommManager_raw", "unsurpported file error");
				break;
			case -2:
				BtLogger.warn("BluetoothCommManager_raw", "handshark error");
				break;
			case -3:
				BtLogger.warn("BluetoothCommManager_raw", "file path error");
				break;
			case -4:
				BtLogger.warn("BluetoothCommManager_raw", "Failed to operate the file");
				break;
			case -5:
				BtLogger.warn("BluetoothCommManager_raw", "file transmit error");
				break;
			case -7:
				BtLogger.warn("BluetoothCommManager_raw", "it is downloading currently, it can not download now.");
				break;
			case -8:
				BtLogger.warn("BluetoothCommManager_raw", "unknown error");
				break;
			default:
				BtLogger.warn("BluetoothCommManager_raw", "unknown error");
			}
		} else {
			BtLogger.warn("BluetoothCommManager_raw", "tmsSend successful");
		}
		// Closes with closeNoWaitAcl set: a 500 ms ACL wait and no extra 1000 ms sleep. Because
		// downloading is still true, closeResource calls endDownload first, and endDownload is
		// called again below.
		setCloseNoWaitAclDisconnect(true);
		closeResource();
		this.downloader.endDownload();
		this.downloading = false;
		this.downloader = null;
	}

	enum ConnState {
		NOTSTART, START, FINISHED
	}

}
