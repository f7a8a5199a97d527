package app.reader.callback;

/**
 * Triggered when operation is canceled.
 */
public interface CancelListener extends ReaderCallback {

	/**
	 * Called with no arguments on cancel.
	 */
	void onCancel();

}
