/*
 * Callback passing one TransactionOutcome to onItem, alongside inherited onError.
 */
package app.reader.callback;

import app.emv.model.TransactionOutcome;

public interface ItemCallback extends ReaderCallback {
    void onItem(TransactionOutcome item);
}
