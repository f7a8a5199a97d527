package app.reader.callback;

/**
 * Triggered when PIN data information is available.
 */
public interface PinDataListener extends ReaderCallback {

	/**
	 * @param data bytes containing PIN entry information.
	 */
	void onPinData(byte[] data);

}
