package app.reader.callback;

/**
 * Triggered when system produces a log or diagnostic message.
 */
public interface LogMessageListener extends ReaderCallback {

	/**
	 * @param message human-readable log string.
	 */
	void onLogMessage(String message);

}
