package app.reader.callback;

/**
 * Triggered when processing is finished.
 */
public interface FinishedListener extends ReaderCallback {

	/**
	 * Called with the count the reader reports when processing finishes.
	 */
	void onFinished(int count);

}
