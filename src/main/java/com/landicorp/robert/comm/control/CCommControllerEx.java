package com.landicorp.robert.comm.control;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import com.landicorp.robert.comm.api.BaseCommApi;
import com.landicorp.robert.comm.api.CommCallback;

import java.util.List;

import app.audio.codec.CommPackage;
import app.audio.codec.DecodeThread;
import app.audio.codec.PackageTool;
import app.audio.codec.PlayThread;
import audio.comm.adapter.CommData;
import audio.settings.CommSetting;
import audio.settings.CommSettingFactory;
import bluetooth.comm.CommEventListener;
import io.files.ByteConverter;

/**
 * The audio-jack channel of the comm API. A command goes out as APDU packets (PackageTool) played
 * by PlayThread in the setting's wave; DecodeThread records and decodes what comes back, and the
 * packets it carries are put together again into the answer. The playing and recording threads
 * report through the setting's handler: 0 a command played, below 0 a failure of the audio path.
 */
public class CCommControllerEx extends BaseCommApi implements a_2 {

	private static final String LOG = "I-CCommControllerEx.txt";

	private PlayThread player = null;

	private DecodeThread receiver = null;

	private HandlerThread events = null;

	private volatile Thread listener = null;

	private final PackageTool packages = new PackageTool();

	private volatile CommCallback callback = null;

	private volatile boolean exchanging = false;

	private volatile long deadline = 0;

	private static CCommControllerEx instance = null;

	/** The one controller of the phone's jack. */
	public static synchronized CCommControllerEx getInstance() {
		if (instance == null) {
			instance = new CCommControllerEx();
		}
		return instance;
	}

	@Override
	public int openDevice(String identifier) {
		return openDevice(identifier, null, callback, CommMode.MODE_MASTERSLAVE);
	}

	@Override
	public int openDevice(String identifier, CommCallback callback, CommMode mode) {
		return openDevice(identifier, null, callback, mode);
	}

	/**
	 * Starts playing and recording with the audio parameters of data, or the defaults without
	 * them; 0 when both run, -1 when the audio path can't start.
	 */
	@Override
	public synchronized int openDevice(String identifier, CommData data, CommCallback callback, CommMode mode) {
		closeDevice();
		this.callback = callback;
		CommSetting setting = CommSettingFactory.createSetting(data == null ? null : data.getAudioData());
		events = new HandlerThread("CCommControllerEx");
		events.start();
		setting.setHandler(new Handler(events.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onAudioEvent(msg.what);
			}
		});
		player = setting.createFrameBuilder();
		receiver = setting.createChannel();
		player.start();
		receiver.start();
		if (!player.tryResume() || !receiver.tryResume()) {
			CommLogger.getInstance().log(LOG, "openDevice : audio path failed to start");
			closeDevice();
			return -1;
		}
		packages.reset();
		listener = new Thread("CCommControllerEx-listen") {
			@Override
			public void run() {
				listen(this);
			}
		};
		listener.start();
		return 0;
	}

	@Override
	public synchronized int exchangeData(List<Byte> data, long timeout, CommCallback callback) {
		if (exchanging) {
			return -1;
		}
		this.callback = callback;
		return exchangeData(data, timeout);
	}

	/**
	 * Queues the command's packets for playing and returns 0; the answer, a timeout or an error
	 * comes through the callback. -2 when the channel is closed, -1 while an exchange runs.
	 */
	@Override
	public synchronized int exchangeData(List<Byte> data, long timeout) {
		if (!isOpened()) {
			return -2;
		}
		if (exchanging) {
			return -1;
		}
		byte[] command = ByteConverter.toBytes(data);
		CommLogger.getInstance().log(LOG, "exchangeData : " + ByteConverter.toHexString(command, true));
		int count = packages.packetize(CommPackage.APD, command);
		for (int i = 0; i < count; i++) {
			short[] wave = player.decodeToPcm(packages.getPacket(i).getPacket());
			if (i == count - 1) {
				player.enqueueWithTags(wave, 0, i);
			} else {
				player.enqueue(wave);
			}
		}
		deadline = SystemClock.elapsedRealtime() + timeout;
		exchanging = true;
		return 0;
	}

	/** Ends the exchange; its packets not yet played are dropped. */
	@Override
	public synchronized int cancelExchange() {
		exchanging = false;
		if (player != null) {
			player.clearQueue();
		}
		return 0;
	}

	@Override
	public synchronized void closeDevice() {
		exchanging = false;
		if (listener != null) {
			listener.interrupt();
			listener = null;
		}
		if (player != null) {
			player.stopPlayback();
			player = null;
		}
		if (receiver != null) {
			receiver.requestStop();
			receiver = null;
		}
		if (events != null) {
			events.quitSafely();
			events = null;
		}
	}

	@Override
	public boolean isOpened() {
		return player != null;
	}

	@Override
	public void download(String path, CommEventListener listener) {
		// no firmware download over the audio jack
		listener.onError(-1);
	}

	@Override
	public void startSearch(SearchCallback callback, long timeout) {
		// the jack holds one device and needs no search
		callback.onSearchFinished();
	}

	@Override
	public void stopSearch() {
	}

	/**
	 * Takes the decoded frames while the channel is open and ends each exchange with its answer,
	 * a broken packet or a timeout.
	 */
	private void listen(Thread self) {
		DecodeThread channel = receiver;
		while (listener == self) {
			byte[] frame = channel.takePacket(50L);
			if (!exchanging) {
				continue;
			}
			CommCallback cb = callback;
			if (frame == null) {
				if (SystemClock.elapsedRealtime() > deadline) {
					exchanging = false;
					if (cb != null) {
						cb.onTimeout();
					}
				}
				continue;
			}
			int result;
			try {
				result = packages.addPacket(new CommPackage(frame));
			} catch (IllegalStateException e) {
				result = -5;
			}
			if (result == -10 || result == -11) {
				continue; // more packets to come, or a repeated one
			}
			exchanging = false;
			if (cb == null) {
				continue;
			}
			if (result == 0) {
				cb.onData(packages.takeData());
			} else {
				cb.onError(result, "audio packet error " + result);
			}
		}
	}

	private void onAudioEvent(int what) {
		CommCallback cb = callback;
		if (cb == null) {
			return;
		}
		if (what == 0) {
			cb.onDataSent();
		} else {
			exchanging = false;
			cb.onError(what, "audio path error " + what);
		}
	}
}
