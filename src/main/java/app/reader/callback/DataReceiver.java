package app.reader.callback;

/**
 * Receives a data message from the reader.
 */
public interface DataReceiver extends ReaderCallback {
    void onReceived(byte[] data);
}
