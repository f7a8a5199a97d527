package app.reader.callback;

import app.pos.emv.reader.model.CardRecord;

public interface ResponseCallback extends ReaderCallback {
    /**
     * Receives the card number record parsed from the reply.
     */
    void onResponse(CardRecord record);
}
