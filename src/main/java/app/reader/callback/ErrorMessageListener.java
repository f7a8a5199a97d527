package app.reader.callback;

/**
 * Triggered when an error message string is produced.
 */
public interface ErrorMessageListener extends ReaderCallback {

	/**
	 * @param message descriptive error message.
	 */
	void onErrorMessage(String message);

}
