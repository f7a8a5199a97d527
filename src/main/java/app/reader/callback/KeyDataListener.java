package app.reader.callback;

/**
 * Triggered when key data is available.
 */
public interface KeyDataListener extends ReaderCallback {

	/**
	 * @param data raw key data bytes.
	 */
	void onKeyData(byte[] data);

}
