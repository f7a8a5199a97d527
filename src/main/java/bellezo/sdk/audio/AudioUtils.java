/*
 * Static holder for the single player and recorder and the configuration they share. prepare
 * builds both from a sample rate and waits for recording to start. stopAudio frees the Android
 * objects but keeps the wrappers, and startAudio rebuilds the objects inside them. The create
 * helpers derive buffer sizes from the platform minimums and DriverConfig, and keep the last
 * object they built in static fields.
 */
package bellezo.sdk.audio;

import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.SystemClock;

import com.cylalix.audio.driver.core.common.util.DriverConfig;
import com.cylalix.audio.driver.core.common.util.DriverLog;

public class AudioUtils {
	private static String tag = "AudioUtils";
	public static Object trackLock = new Object();
	public static Object recordLock = new Object();
	private static AudioConfig config = null;
	private static AudioPlayer audioPlayer = null;
	private static AudioRecorder recorder = null;
	/**
	 * Set to the current elapsed time by recordTimestamp() and moved back by one timeout interval
	 * in BellezoApi.uninitAudio.
	 */
	public static long recordTimestamp = 0;
	private static AudioTrack audioTrack = null;
	private static AudioRecord audioRecord = null;
	private static int minTrackBufferSize;
	private static int recordBufferSize = DriverConfig.recordBufferKb * 1024;

	private static boolean enabled = false;

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Returns 1 once recording runs, -5 if it has not started within 2000 ms, or -6 if any step
	 * throws, for example when startRecording finds no initialized recorder.
	 */
	synchronized public static int prepare(int samplerate) {
		DriverLog.debug(tag, "AudioUtils prepare " + samplerate);

		config = new AudioConfig(samplerate);

		try {
			audioPlayer = new AudioTrackPlayer(config);
			recorder = new AudioRecordWrapper(config);
			recorder.startRecording();
			long start = SystemClock.elapsedRealtime();
			// wait up to 2 seconds for the recorder to start
			while (true) {
				// Polls without sleeping while holding the class lock.
				int state = recorder.getRecordingState();
				if (state == AudioRecord.RECORDSTATE_RECORDING) {
					DriverLog.debug(tag, "AudioUtils create Track AND Record Objects!");
					return 1;
				}
				if ((SystemClock.elapsedRealtime() - start) > 2000) {
					DriverLog.debug(tag, "wait for startRecordState too long!");
					return -5;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			DriverLog.error(tag, "create AudioTrack or AudioRecord err!"
					+ " samplerates:" + samplerate);
			return -6;
		}

	}

	static AudioTrack createAudioTrack(AudioConfig config) {

		// Returns null on a bad parameter or a track that fails to initialize. The buffer given to
		// AudioTrack is the platform minimum times DriverConfig.trackBufferFactor: a 4096-byte
		// minimum and factor 2 give 8192 bytes. config.trackBufferSize keeps the minimum.
		config.trackBufferSize = AudioTrack.getMinBufferSize(
				config.sampleRate, config.channelConfig, config.audioFormat);
		minTrackBufferSize = config.trackBufferSize;
		// verify parameters
		if (config.trackBufferSize == AudioTrack.ERROR
				|| config.trackBufferSize == AudioTrack.ERROR_BAD_VALUE) {
			config.trackBufferSize = 0;
			return null;
		}

		try {
			audioTrack = new AudioTrack(config.streamType, config.sampleRate,
					config.channelConfig, config.audioFormat,
					minTrackBufferSize * DriverConfig.trackBufferFactor, config.trackMode);
		} catch (IllegalArgumentException e) {
			audioTrack = null;
		}
		// release the track if it failed to initialize
		if (audioTrack == null
				|| audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
			if (audioTrack != null) {
				audioTrack.release();
				audioTrack = null;
			}
		}

		return audioTrack;
	}

	static AudioRecord createAudioRecord(AudioConfig config) {
		// The record buffer is at least DriverConfig.recordBufferKb kilobytes: with 4 configured
		// and a 3528-byte platform minimum, 4096 bytes are used.
		recordBufferSize = DriverConfig.recordBufferKb*1024;
		config.recordBufferSize = AudioRecord.getMinBufferSize(
				config.recordSampleRate, config.recordChannelConfig,
				config.recordAudioFormat);
		if (config.recordBufferSize < recordBufferSize) {
			config.recordBufferSize = recordBufferSize;

		}
		// verify parameters
		if (config.recordBufferSize == AudioRecord.ERROR
				|| config.recordBufferSize == AudioRecord.ERROR_BAD_VALUE) {
			return null;
		}
		// create AudioRecord
		try {
			audioRecord = new AudioRecord(config.audioSource,
					config.recordSampleRate, config.recordChannelConfig,
					config.recordAudioFormat, config.recordBufferSize);
			// Returns null on failure; the uninitialized object is released and the shared static
			// field cleared.
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				audioRecord.release();
				audioRecord = null;
				return null;
			}
		} catch (IllegalArgumentException e) {
			audioRecord = null;
		}

		return audioRecord;
	}

	synchronized public static AudioPlayer getPlayer() {
		return audioPlayer;
	}

	public static AudioRecorder getRecorder() {
		return recorder;
	}

	public static void recordTimestamp() {
		recordTimestamp = SystemClock.elapsedRealtime();
	}

	/**
	 * create and start only build missing objects, so this does nothing while audio is up, and it
	 * does not begin recording.
	 */
	synchronized public static boolean startAudio() {
		try {

			if (audioPlayer != null) {
				audioPlayer.create();
			}
			if (recorder != null) {
				recorder.start();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// create objects failed!
			return false;

		}
	}

	/**
	 * Stops and frees the AudioTrack and AudioRecord, but getPlayer and getRecorder still return
	 * the same wrappers afterwards.
	 */
	synchronized public static boolean stopAudio() {
		try {

			if (audioPlayer != null) {
				audioPlayer.release();
			}

			if (recorder != null) {
				recorder.stop();
			}

			DriverLog.debug(tag, "mAudioTrackAccess:" + audioPlayer);
			DriverLog.debug(tag, "mAudioRecordAccess:" + recorder);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
