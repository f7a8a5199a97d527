package app.reader.callback;

/**
 * Triggered when reader is connected/ready.
 */
public interface ConnectedListener extends ReaderCallback {

	/**
	 * Called with no arguments when the reader is connected.
	 */
	void onConnected();

}
