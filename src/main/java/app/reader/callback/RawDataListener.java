package app.reader.callback;

/**
 * Triggered with raw packet data received from device.
 */
public interface RawDataListener extends ReaderCallback {

	/**
	 * @param rawData raw packet bytes.
	 */
	void onRawData(byte[] rawData);

}
