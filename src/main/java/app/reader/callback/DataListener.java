package app.reader.callback;

/**
 * Triggered when raw data is available.
 */
public interface DataListener extends ReaderCallback {

	/**
	 * @param data byte array.
	 */
	void onData(byte[] data);

}
