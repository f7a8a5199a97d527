package app.reader.callback;

/**
 * Triggered when a command produces textual information for display.
 */
public interface DisplayTextListener extends ReaderCallback {

	/**
	 * Receives the text produced for display.
	 */
	void onDisplayText(String text);

}
