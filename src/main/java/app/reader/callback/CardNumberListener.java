package app.reader.callback;

/**
 * Triggered when a PAN/card number is reported by the reader.
 */
public interface CardNumberListener extends ReaderCallback {

	/**
	 * @param cardNumber the PAN.
	 */
	void onCardNumber(String cardNumber);

}
