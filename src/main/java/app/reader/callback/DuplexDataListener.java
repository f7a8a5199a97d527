package app.reader.callback;

/**
 * Receives text sent by the reader in duplex mode.
 */
public interface DuplexDataListener extends ReaderCallback {
    void onDuplexData(String data);
}
