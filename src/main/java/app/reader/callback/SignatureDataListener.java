package app.reader.callback;

/**
 * Triggered when signature or terminal auth data is available.
 */
public interface SignatureDataListener extends ReaderCallback {

	/**
	 * @param data raw signature/auth bytes.
	 */
	void onSignatureData(byte[] data);

}
