/*
 * Callback delivering a TransactionResult with five string fields about the card and the
 * transaction.
 */
package app.reader.callback;

public interface TransactionCallback extends ReaderCallback {
    void onTransaction(TransactionResult result, String keySn, String cardPan, String seqNum, String tvrTsi, String atc);
}
