package app.reader.callback;

/**
 * Receives a message shown on the reader, as hex text.
 */
public interface ShowMessageCallback extends ReaderCallback {
    void onShowMessage(String message);
}
