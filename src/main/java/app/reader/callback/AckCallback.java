/*
 * Callback that receives a PrintInfo object through onAck, plus onError.
 */
package app.reader.callback;

import app.emv.model.PrintInfo;

public interface AckCallback extends ReaderCallback {
    void onAck(PrintInfo printInfo);
}
