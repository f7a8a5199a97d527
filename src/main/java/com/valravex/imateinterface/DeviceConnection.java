package com.valravex.imateinterface;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import app.emv.model.ErrorMessages;
import app.reader.callback.BasicReader;
import app.reader.callback.CardType2;
import app.tlv.BcdCodec;
import app.tlv.Tlv;
import app.tlv.TlvCodec;

import com.landicorp.robert.comm.api.BaseCommApi;
import com.landicorp.robert.comm.api.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import protocol.codec.PacketFactory;

/**
 * The link to the card reader (the BluetoothThread of the iMate interface). Started once, it finds
 * the bonded reader, opens it through the card reader SDK (BasicReader over the comm API), reads
 * its version and serial number and tells the listener its state: 2 when connected, 0 when not.
 * Each blocking call below sends one request and waits on syncWaiter until the reader's callback
 * signals; they must run off the main thread, where the callbacks arrive.
 */
public class DeviceConnection extends Thread {
	/** Reads the ID card: status byte, 256 bytes of text (UCS-2), 1024 bytes of photo (WLT). */
	private static final byte[] ID_CARD_READ = {0x51, 0x01};

	private static DeviceConnection instance = null;
	static SyncWaiter syncWaiter = new SyncWaiter();
	/** Gets the single key codes the reader sends (FrameBuffer.feed). */
	static Handler handler = null;

	public Context context;
	private final BluetoothAdapter adapter;
	private final BasicReader reader;
	StatusListener statusListener;
	private volatile boolean connected = false;
	private volatile boolean busy = false;
	private String deviceVersion = "";
	String serialNumber;
	int errorCode;
	byte[] resultData;
	String bankName;
	String accountId;
	String barcode;

	public DeviceConnection(Context context, BluetoothAdapter adapter) {
		super("BluetoothThread");
		this.context = context;
		this.adapter = adapter;
		reader = BasicReader.getInstance();
		reader.init(context);
		instance = this;
	}

	public static DeviceConnection getInstance() {
		return instance;
	}

	public void setListener(StatusListener listener) {
		this.statusListener = listener;
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isBusy() {
		return busy;
	}

	public String getDeviceVersion() {
		return deviceVersion;
	}

	public String readSerialNumber() {
		return serialNumber;
	}

	@Override
	public void run() {
		BluetoothDevice device = findReader();
		if (device == null) {
			report(0);
			return;
		}
		DeviceInfo info = new DeviceInfo();
		info.setName(device.getName());
		info.setAddress(device.getAddress());
		info.setCommChannel(BaseCommApi.ChannelType.BLUETOOTH);
		syncWaiter.reset();
		reader.openDevice(BaseCommApi.CommMode.MODE_MASTERSLAVE, info, new OpenCallback(this));
		syncWaiter.await();
		if (syncWaiter.getCode() != 0) {
			report(0);
			return;
		}
		syncWaiter.reset();
		reader.queryStatus(new DeviceStatusCallback(this), (byte) 0);
		syncWaiter.await();
		connected = syncWaiter.getCode() == 0;
		report(connected ? 2 : 0);
	}

	/** The first bonded reader: an M35/M36 POS or an iMate. */
	private BluetoothDevice findReader() {
		if (adapter == null) {
			return null;
		}
		for (BluetoothDevice device : adapter.getBondedDevices()) {
			String name = device.getName();
			if (name != null && (name.contains("M35") || name.contains("M36-") || name.contains("iMate")
					|| name.contains("IMFC"))) {
				return device;
			}
		}
		return null;
	}

	void setDeviceInfo(String version, String serial) {
		deviceVersion = version == null ? "" : version;
		serialNumber = serial;
	}

	private void report(int state) {
		if (statusListener != null) {
			statusListener.onStatus(state);
		}
	}

	/** The link to the POS reader dropped (BluetoothReceiver). */
	public void onPosDisconnected() {
		connected = false;
		report(0);
	}

	/** The link to the iMate dropped (BluetoothReceiver). */
	public void onImateDisconnected() {
		onPosDisconnected();
	}

	/**
	 * Stops the request in flight: the comm channel cancels its exchange and the waiting call ends
	 * with the reader's "cancelled" code.
	 */
	public void cancel() {
		reader.setStateListener(null);
		if (syncWaiter.getLatch() != null) {
			errorCode = 0x8E12;
			syncWaiter.setCode(1);
			syncWaiter.signal();
		}
	}

	/** Reads a bank card by its magnetic stripe: number, track 2 and track 3. */
	public int a(m card, int timeout) {
		int ret = readCard(CardType2.MAGNETIC_CARD, timeout);
		if (ret != 0) {
			card.setError(errorText());
			return ret;
		}
		Hashtable<String, Tlv> tracks = TlvCodec.parseTlvs(resultData);
		card.setCardNo(digits(tracks.get("5A")));
		card.setTrack2(track(tracks.get("57")));
		card.setTrack3(track(tracks.get("DF32")));
		return 0;
	}

	/** Reads an IC card by its chip: number and track 2 equivalent data. */
	public int a(k card, int timeout) {
		int ret = readCard(CardType2.IC_CARD, timeout);
		if (ret != 0) {
			card.setError(errorText());
			return ret;
		}
		Hashtable<String, Tlv> tags = TlvCodec.parseTlvs(resultData);
		card.setCardNo(digits(tags.get("5A")));
		card.setTrack2(track(tags.get("57")));
		return 0;
	}

	/** Reads the ID card on the reader's ID card module. */
	public int a(l card, int timeout) {
		if (!connected) {
			return 9;
		}
		byte[] answer = new byte[2048];
		int n = sendReceive(ID_CARD_READ, ID_CARD_READ.length, answer, timeout);
		if (n <= 0) {
			card.setError(ErrorMessages.getErrorMessage(3));
			return 1;
		}
		if (answer[0] != 0 || n < 1 + 256) {
			card.setError("读身份证失败");
			return 2;
		}
		try {
			card.setText(new String(answer, 1, 256, "UTF-16LE"));
		} catch (UnsupportedEncodingException e) {
			card.setError(e.getMessage());
			return 2;
		}
		byte[] photo = new byte[n - 1 - 256];
		System.arraycopy(answer, 1 + 256, photo, 0, photo.length);
		card.setPhoto(photo);
		return 0;
	}

	/**
	 * Waits for a card of the type, then asks for its data (the trade request of the reader SDK):
	 * 0 with resultData set, 1 on timeout, 9 with no link, 2 on the reader's error (errorCode).
	 */
	private int readCard(CardType2 type, int timeout) {
		if (!connected) {
			return 9;
		}
		busy = true;
		try {
			syncWaiter.reset();
			reader.detectCard(type, "000000000000", null, timeout, new ConnectCallback(this));
			syncWaiter.await();
			if (syncWaiter.getCode() == 0) {
				syncWaiter.reset();
				reader.sendEmvTrade(PacketFactory.create((byte) 0, (byte) 0, (byte) 0, new byte[6], ""),
						new TradeDataCallback(this));
				syncWaiter.await();
			}
			if (syncWaiter.getCode() == 0) {
				return 0;
			}
			return errorCode == 3 || errorCode == 0x8E10 ? 1 : 2;
		} finally {
			busy = false;
		}
	}

	private String errorText() {
		return ErrorMessages.getErrorMessage(errorCode);
	}

	/** Packed BCD digits without the F padding. */
	private static String digits(Tlv tlv) {
		return tlv == null ? "" : BcdCodec.bcdToString(tlv.getValue()).replace("F", "");
	}

	/** Track data in BCD, the D separator shown as '='. */
	private static String track(Tlv tlv) {
		return digits(tlv).replace('D', '=');
	}

	/**
	 * Sends one command to the reader as it is and waits for its answer: the answer's length, or
	 * 0 when none came within timeout seconds (or -1 when the link is down).
	 */
	public int sendReceive(byte[] command, int length, byte[] answer, int timeout) {
		BaseCommApi api = BaseCommApi.getInstance(BaseCommApi.ChannelType.BLUETOOTH, context);
		if (!connected || api == null || !api.isOpened()) {
			return -1;
		}
		List<Byte> data = new ArrayList<Byte>();
		for (int i = 0; i < length; i++) {
			data.add(command[i]);
		}
		busy = true;
		try {
			RawDataCallback callback = new RawDataCallback();
			if (api.exchangeData(data, timeout * 1000L, callback) != 0) {
				return -1;
			}
			byte[] reply = callback.await(timeout * 1000L);
			if (reply == null) {
				return 0;
			}
			int n = Math.min(reply.length, answer.length);
			System.arraycopy(reply, 0, answer, 0, n);
			return n;
		} finally {
			busy = false;
		}
	}
}
