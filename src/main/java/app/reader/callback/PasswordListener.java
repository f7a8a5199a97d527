package app.reader.callback;

/**
 * Triggered when a password string is reported by the reader.
 */
public interface PasswordListener extends ReaderCallback {

	/**
	 * @param password password string.
	 */
	void onPassword(String password);

}
