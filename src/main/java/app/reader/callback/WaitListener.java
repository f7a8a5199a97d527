package app.reader.callback;

/**
 * Triggered to indicate the reader is waiting.
 */
public interface WaitListener extends ReaderCallback {

	/**
	 * Called with no arguments while the reader waits.
	 */
	void onWait();

}
