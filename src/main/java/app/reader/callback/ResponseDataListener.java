package app.reader.callback;

/**
 * Triggered when device response data is available.
 */
public interface ResponseDataListener extends ReaderCallback {

	/**
	 * @param data raw response data from device.
	 */
	void onResponseData(byte[] data);

}
