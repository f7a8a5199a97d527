package app.reader.callback;

import app.emv.model.TransactionData;

/**
 * Receives the card data of a transaction.
 */
public interface TransactionDataListener extends ReaderCallback {
    void onTransactionData(TransactionData data);
}
