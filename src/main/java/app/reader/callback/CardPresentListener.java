package app.reader.callback;

/**
 * Triggered when card is inserted or presented.
 */
public interface CardPresentListener extends ReaderCallback {

	/**
	 * Called with no arguments when a card is detected.
	 */
	void onCardPresent();

}
