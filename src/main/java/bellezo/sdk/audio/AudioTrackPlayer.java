/*
 * Owns at most one AudioTrack, built by AudioUtils.createAudioTrack in the constructor or create
 * and released by release. Without a track, each method returns -1 or 0 or does nothing.
 */
package bellezo.sdk.audio;

import android.media.AudioTrack;

public class AudioTrackPlayer implements AudioPlayer {
	private AudioTrack track = null;
	private AudioConfig config;

	public AudioTrackPlayer(AudioConfig config) {
		this.config = config;
		create();
	}

	@Override
	public synchronized int write(short[] buffer, int offset, int length) {
		try {
			if (track == null) {
				return 0;
			}
			return track.write(buffer, offset, length);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public synchronized boolean create() {
		if (track == null) {
			track = AudioUtils.createAudioTrack(config);
			return true;
		}
		return false;
	}

	@Override
	public synchronized boolean release() {
		// Releasing an absent track counts as success.
		if (track == null) {
			return true;
		}
		if (track != null) {
			track.stop();
			track.release();
			track = null;
			return true;
		}
		return false;
	}

	@Override
	public synchronized int getPlayState() {
		if(track==null){
			return -1;
		}
		return track.getPlayState();
	}

	@Override
	public synchronized int getState() {
		if (track == null) {
			return -1;
		}
		return track.getState();
	}

	@Override
	public synchronized void play() {
		if (track!=null) {
			track.play();
		}
	}

	@Override
	public synchronized void stop() {
		if (track != null) {
			track.stop();
		}
	}

	@Override
	public synchronized void flush() {
		if (track != null) {
			track.flush();
		}
	}

}
