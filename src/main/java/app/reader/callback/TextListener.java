package app.reader.callback;

/**
 * Triggered when a textual message is received from the device.
 */
public interface TextListener extends ReaderCallback {

	/**
	 * @param message text content.
	 */
	void onText(String message);

}
