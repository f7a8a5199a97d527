/*
 * Owns at most one AudioRecord, built through AudioUtils.createAudioRecord by the constructor or
 * start and released by stop, so a stop then start cycle yields a fresh recorder. Without a
 * recorder, read returns -2, getRecordingState returns -3, and startRecording throws.
 */
package bellezo.sdk.audio;

import android.media.AudioRecord;

class AudioRecordWrapper implements AudioRecorder {
	private AudioRecord recorder = null;

	private AudioConfig config;

	public AudioRecordWrapper(AudioConfig config) {
		this.config = config;
		start();
	}

	@Override
	public synchronized int read(short[] buffer, int offset, int size) {
		int result = -2;
		if (recorder != null) {
			result = recorder.read(buffer, offset, size);
		}
		return result;
	}

	@Override
	public synchronized boolean start() {
		if (recorder == null) {
			recorder = AudioUtils.createAudioRecord(config);
		}
		return true;
	}

	@Override
	public synchronized boolean stop() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
		return true;
	}

	@Override
	public int getRecordingState() {
		if (recorder != null) {
			return recorder.getRecordingState();
		}
		return -3;
	}

	@Override
	public synchronized void startRecording() throws Exception {
		if (recorder == null
				|| recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
			throw new Exception("startRecording failed!");
		}

		recorder.startRecording();
	}

}
