package app.reader.callback;

/**
 * Triggered when a session has ended.
 */
public interface SessionEndListener extends ReaderCallback {

	/**
	 * Called with no arguments once the session has ended.
	 */
	void onSessionEnd();

}
