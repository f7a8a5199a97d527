package app.reader.callback;

import app.emv.model.TransactionData;

/**
 * Receives the outcome of the application selection.
 */
public interface SelectionListener extends ReaderCallback {
    void onSelection(TransactionData data);
}
