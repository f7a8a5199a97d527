package app.reader.callback;

/**
 * Triggered when card is removed from the reader.
 */
public interface CardRemovedListener extends ReaderCallback {

	/**
	 * Called with no arguments when the card is removed.
	 */
	void onCardRemoved();

}
