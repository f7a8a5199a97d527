/*
 * Callback passing a TerminalParams object to onMessage, with inherited onError.
 */
package app.reader.callback;

import app.emv.model.TerminalParams;

public interface MessageCallback extends ReaderCallback {
    void onMessage(TerminalParams terminalParams);
}
