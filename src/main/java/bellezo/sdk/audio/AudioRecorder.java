/*
 * Recording operations AudioUtils uses, implemented by AudioRecordWrapper.
 */
package bellezo.sdk.audio;

public interface AudioRecorder {
	void startRecording() throws Exception;

	boolean start();

	boolean stop();

	int getRecordingState();

	int read(short[] data, int size, int size2);
}
