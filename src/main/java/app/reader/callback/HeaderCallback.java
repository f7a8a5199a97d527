package app.reader.callback;

import app.emv.model.OnlineTradeRequest;

public interface HeaderCallback extends ReaderCallback {
    /**
     * Receives the online trade request header.
     */
    void onHeader(OnlineTradeRequest header);
}
