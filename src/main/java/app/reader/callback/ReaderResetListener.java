package app.reader.callback;

/**
 * Triggered when reader resets.
 */
public interface ReaderResetListener extends ReaderCallback {

	/**
	 * Called with no arguments on reader reset.
	 */
	void onReaderReset();

}
