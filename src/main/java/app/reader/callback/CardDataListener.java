package app.reader.callback;

/**
 * Triggered when card data is available.
 */
public interface CardDataListener extends ReaderCallback {

	void onCardData();

}
