package app.reader.callback;

/**
 * Triggered when PIN entry operation starts.
 */
public interface PinEntryStartListener extends ReaderCallback {

	/**
	 * Called with no arguments when PIN entry begins.
	 */
	void onPinEntryStart();

}
