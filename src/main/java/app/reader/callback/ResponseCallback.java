package app.reader.callback;

import app.emv.model.TransactionLog;

public interface ResponseCallback extends ReaderCallback {
    /**
     * Receives the parsed transaction log, not the raw bytes.
     */
    void onResponse(TransactionLog responseMap);
}
