package app.reader.callback;

/**
 * Triggered when system is ready.
 */
public interface ReadyListener extends ReaderCallback {

	/**
	 * Called with no arguments when the system is ready.
	 */
	void onReady();

}
