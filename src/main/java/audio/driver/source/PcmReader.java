/*
 * Supplies 16-bit samples either from the SDK recorder, starting it on first read, or from a file
 * stream whose bytes are paired into shorts. The static sourceMode selects the source and starts
 * at microphone input.
 */
package audio.driver.source;

import com.cylalix.audio.driver.core.common.util.LogUtil;
import com.cylalix.audio.driver.core.common.util.SampleUtil;

import bellezo.sdk.audio.AudioRecorder;
import bellezo.sdk.audio.AudioUtils;

import java.io.FileInputStream;
import java.io.IOException;

public class PcmReader {
	private static String tag = "DataInput";
	private AudioRecorder audioDriver = null;

	public void start() {
		audioDriver = AudioUtils.getRecorder();
	}

	private byte[] buffer = new byte[4096];
	private static FileInputStream fis;
	private static int sourceMode = 0; // 1 文件输入，0 麦克输入

	/**
	 * Fetches a recorder if none is held and starts it only in state 1. Returns false when it
	 * cannot get a recorder or starting throws.
	 */
	private boolean prepareAudioDriver() {
		if (audioDriver == null) {
			if (!initDriver()) {
				LogUtil.error(tag, "audioRecord is null!");
				return false;
			}

		}
		// state 1: the recorder is not recording yet
		if (audioDriver.getRecordingState() == 1) {
			try {
				audioDriver.startRecording();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the sample count read, or 0 when the recorder cannot start, the stream is missing or
	 * at its end, or reading fails.
	 */
	public int read(short[] buff, int offset, int length) {
		int rdLen = 0;
		if (sourceMode == 0) {
			if (!prepareAudioDriver())
				return rdLen;
			rdLen = audioDriver.read(buff, offset, length);
		} else if (sourceMode == 1) {
			try {
				if (fis != null) {
					int rc = 0, ptr = offset, count;
					// Two bytes per sample, capped at the array length. For example, length 1000
					// asks for 2000 bytes, and a 2000-byte read yields 1000 samples; an odd
					// trailing byte is dropped.
					int temp = length * 2;
					if (temp > buff.length) {
						temp = buff.length;
					}
					if ((rc = fis.read(buffer, 0, temp)) != -1) {
						for (int j = 0; j < rc / 2; j++) {
							buff[ptr++] = SampleUtil.toShort(buffer[j * 2], buffer[j * 2 + 1]);
						}
						count = ptr - offset;
						rdLen = count;
					}
				} else {
					LogUtil.info(tag, "fis is null!");
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rdLen;
	}

	public boolean initDriver() {
		if (audioDriver == null) {
			audioDriver = AudioUtils.getRecorder();
		}
		return audioDriver != null;
	}
}
