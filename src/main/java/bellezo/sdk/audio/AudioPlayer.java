/*
 * Playback operations AudioUtils uses, implemented over AudioTrack by AudioTrackPlayer.
 */
package bellezo.sdk.audio;

public interface AudioPlayer {

	int write(short[] data, int offset, int length);

	boolean create();

	boolean release();

	int getPlayState();

	int getState();

	void play();

	void stop();

	void flush();
}
