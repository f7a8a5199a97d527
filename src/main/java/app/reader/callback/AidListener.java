package app.reader.callback;

import app.emv.model.TransactionData;

/**
 * Triggered when Application Identifier (AID) and card data are available.
 */
public interface AidListener extends ReaderCallback {

	/**
	 * @param tx transaction data.
	 */
	void onAid(TransactionData tx);

}
