package app.reader.callback;

import app.emv.model.TransactionData;

/**
 * Triggered when a PIN block is received.
 */
public interface PinBlockListener extends ReaderCallback {

	/**
	 * @param tx transaction containing the PIN block.
	 */
	void onPinBlock(TransactionData tx);

}
