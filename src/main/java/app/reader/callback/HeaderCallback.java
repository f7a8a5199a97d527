package app.reader.callback;

import app.pos.emv.reader.model.IcTradeResult;

public interface HeaderCallback extends ReaderCallback {
    /**
     * Receives the outcome of the IC card trade.
     */
    void onHeader(IcTradeResult result);
}
