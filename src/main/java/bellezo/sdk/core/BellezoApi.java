/*
 * Controls a single DecodeManager that carries commands over the audio path. state decides
 * readiness: it starts at -9, takes startDecoding's result in initSDK, becomes 1 after initAudio
 * or a successful sample-rate change, and becomes -4 after uninitAudio or a failed change.
 * transCommand proceeds only at 1. Preamble and trailer counts derive from baudRate and are
 * recomputed when it changes.
 */
package bellezo.sdk.core;

import android.os.SystemClock;

import com.cylalix.audio.driver.core.common.util.DriverConfig;
import com.cylalix.audio.driver.core.common.util.DriverLog;
import com.cylalix.audio.driver.core.common.util.HexUtil;

import bellezo.sdk.audio.AudioUtils;
import app.audio.receive.decode.DecodeManager;
import app.audio.receive.decode.PulseEncoder;

public class BellezoApi {

	private static DecodeManager encoder = null;
	private static int baudRate = 0;
	private static int sampleRate = 44100;
	private static boolean initialized = false;
	private static int state = -9;

	public static int getMinAvailableAmplitude() {
		return DriverConfig.minAmplitude;
	}

	public static void setFileSaveMode(int mode) {
		DriverLog.debug("BellezoApi", " call setFileSaveMode(" + mode + ")");
		DriverConfig.fileSaveMode = mode;
	}

	public static int transCommand(byte[] cmd, int cmdLength, byte[] response) {
		DriverLog.debug("BellezoApi", " call transCommand(byte[] cmd, int cmdLen, byte[] resBuf)");

		return transCommand(cmd, cmdLength, response, 0, 3000L);
	}

	// 收发指令接口
	private synchronized static int transCommand(byte[] cmd, int cmdLength, byte[] response, int baudrate, long timeOut) {
		DriverLog.debug("BellezoApi", " call transCommand(byte[] cmd, int cmdLen,byte[] resBuf, int baudrate, long timeout)");
		// Callers see -9 before initialization, startDecoding's code after a failed start, or -4
		// after uninitAudio.
		if (!isInitialized()) {
			return state;
		}
		// Checks the baudrate argument, 0 from the public overload, against the stored sampleRate;
		// the encoder below still gets the stored baudRate.
		if (isValidConfig(sampleRate, baudrate) == false) {
			return -5;
		}
		DriverLog.debug("BellezoApi", "send->" + HexUtil.bytesToHex(cmd, cmd.length));
		int r = encoder.transCommand(cmd, cmdLength, response, baudRate, 3000);
		DriverLog.debug("BellezoApi", "receive->" + HexUtil.bytesToHex(response, r));
		return r;
	}

	// 初始化
	public static void initSDK(int baudrate, int samplerate) {
		DriverLog.debug("BellezoApi", " call initSDK(" + baudrate + "," + samplerate + ") ");
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}

		// After a successful start, later calls only apply rate changes. baudRate is stored before
		// setEncodePreLength because the counts derive from it.
		if (initialized == false) {
			baudRate = baudrate;
			setEncodePreLength(baudrate);
			sampleRate = samplerate;

			if (encoder == null) {
				encoder = new DecodeManager(sampleRate);
			}

			// initialized becomes true only when startDecoding returns 1; otherwise the next call
			// retries with the same encoder.
			state = encoder.startDecoding(baudrate, samplerate);

			if (state == 1) {
				initialized = true;
			}

			DriverLog.debug("BellezoApi", "init:" + initialized);
		} else {
			// 不相等，则需要更改
			if (baudRate != baudrate) {
				changeBaudrate(baudrate);
			}
			if (sampleRate != samplerate) {
				changeSampleRate(samplerate);
			}
		}

	}

	// 初始化音频，用于播放和录制功能
	public static void initAudio() {
		DriverLog.debug("BellezoApi", " call initAudio()");
		if (initialized == false) {
			return;
		}
		DriverLog.debug("BellezoApi", "Do initSDK!");
		AudioUtils.startAudio();
		// state becomes 1 whatever startAudio returns.
		state = 1;
	}

	public static void setCaptureEnabled(boolean enabled) {
		DriverConfig.captureEnabled = enabled;
	}

	// 前导符长度
	public static void setPreLength(int len) {
		DriverLog.debug("BellezoApi", " call setPreLength(" + len + ") ");
		PulseEncoder.preambleLen = len;
		// Integer division by 100 with a per-rate factor: length 10 gives 1840 / 100 = 18 at rate
		// 0 and 7350 / 100 = 73 at rate 3. Other rates keep the old preambleCount.
		if (baudRate == 0) {
			len = len * 184;
		} else if (baudRate == 3) {
			len = len * 735;
		} else {
			return;
		}
		PulseEncoder.preambleCount = len / 100;
	}

	public static synchronized boolean changeBaudrate(int baudrate) {
		DriverLog.debug("BellezoApi", " call changeBaudrate(" + baudrate + ")");
		if (encoder != null) {
			if (encoder.changeBaudrate(baudrate, sampleRate)) {
				baudRate = baudrate;
				setEncodePreLength(baudrate);
				return true;
			}
			return false;
		}
		return false;
	}

	public static synchronized boolean changeSampleRate(int samplerate) {
		DriverLog.debug("BellezoApi", " call changeSampleRate(" + samplerate + ")");
		// Before change samplerate,
		// we should uninitAudio first.
		uninitAudio();
		// uninitAudio left state at -4 until the encoder accepts; sampleRate is stored even if it
		// does not.
		if (encoder != null) {
			sampleRate = samplerate;
			if (encoder.changeSampleRate(baudRate, sampleRate) == 1) {
				state = 1;
				return true;
			} else {
				state = -4;
				return false;
			}
		}
		return false;
	}

	public static void setPlaybackEnabled(boolean play) {
		DriverConfig.playbackEnabled = play;
	}

	private static boolean isValidConfig(int sampleRate, int baudRate) {
		// Accepted pairs are rate 0 with 44100, 22050 or 11025 Hz, and rate 3 with 44100 Hz only;
		// (22050, 3) is rejected.
		if ((baudRate == 0 || baudRate == 3) == false) {
			return false;
		}
		if ((sampleRate == 44100 || sampleRate == 22050 || sampleRate == 11025) == false) {
			return false;
		}
		// baudrate 3 only works at 44100
		if ((sampleRate == 44100) == false
				&& baudRate == 3) {
			return false;
		}
		return true;
	}

	// 反初始化
	public static void uninitAudio() {
		DriverLog.debug("BellezoApi", " call uninitAudio()");
		if (initialized == false) {
			return;
		}
		DriverLog.debug("BellezoApi", "Do uninitSDK!");
		AudioUtils.stopAudio();
		encoder.retryCount = 0;
		AudioUtils.recordTimestamp = SystemClock.elapsedRealtime() - DriverConfig.timeout;
		state = -4;
	}

	// 后导长度
	public static void setEndLength(int preLen) {
		DriverLog.debug("BellezoApi", " call setEndLength(" + preLen + ") ");
		PulseEncoder.syncLen = preLen;
		int len = preLen;
		if (baudRate == 0) {
			len = len * 184;
		} else if (baudRate == 3) {
			len = len * 735;
		} else {
			return;
		}
		PulseEncoder.trailerCount = len / 100;// 后导符个数
	}

	public static void setCmdPrefix(boolean prefix) {
		DriverLog.debug("BellezoApi", " call setCmdPrefix(" + prefix + ") ");
		DriverConfig.cmdPrefix = prefix;
	}

	/**
	 * Follows state, not initialized, so uninitAudio blocks commands while initialized stays true.
	 */
	private static boolean isInitialized() {
		return state == 1;
	}

	// 最小幅值下限
	public static void setMinAvailableAmplitude(int minAvailableAmpLimit) {
		DriverLog.debug("BellezoApi", " call setMinAvailableAmplitude(" + minAvailableAmpLimit + ") ");
		DriverConfig.minAmplitude = minAvailableAmpLimit;
	}

	private static void setEncodePreLength(int preLen) {
		DriverLog.debug("BellezoApi", " call setEncodePreLength(" + preLen + ") ");
		// Recomputes both counts from the stored lengths; the argument is only logged.
		setPreLength(PulseEncoder.preambleLen);
		setEndLength(PulseEncoder.syncLen);
	}

	// 收发接数据超时时间
	public static void setTimeOut(int timeout) {
		DriverLog.debug("BellezoApi", " call setTimeOut(" + timeout + ")");
		DriverConfig.timeout = timeout;
	}

}
