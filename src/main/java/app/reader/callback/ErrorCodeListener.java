package app.reader.callback;

/**
 * Triggered when an error code is reported by the reader.
 */
public interface ErrorCodeListener extends ReaderCallback {

	/**
	 * @param code device error code.
	 */
	void onErrorCode(int code);

}
