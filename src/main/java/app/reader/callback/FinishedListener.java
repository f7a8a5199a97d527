package app.reader.callback;

/**
 * Triggered when processing is finished.
 */
public interface FinishedListener extends ReaderCallback {

	/**
	 * Called with no arguments when processing finishes.
	 */
	void onFinished();

}
