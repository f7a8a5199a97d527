package app.reader.callback;

/**
 * Triggered when card data is available.
 */
public interface CardDataListener extends ReaderCallback {

	/**
	 * @param data parsed card data descriptor.
	 */
	void onCardData(PrinterStatus data);

}
