package app.reader.callback;

/**
 * Triggered when an operation times out.
 */
public interface TimeoutListener extends ReaderCallback {

	/**
	 * Called with no arguments when an operation times out.
	 */
	void onTimeout();

}
