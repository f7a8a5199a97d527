package app.reader.callback;

/**
 * Triggered when PIN entry operation ends.
 */
public interface PinEntryEndListener extends ReaderCallback {

	/**
	 * Called with no arguments when PIN entry ends.
	 */
	void onPinEntryEnd();

}
