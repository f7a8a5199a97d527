/*
 * Callback handing one byte array to onRecv, plus inherited onError.
 */
package app.reader.callback;

public interface RecvCallback extends ReaderCallback {
    void onRecv(byte[] data);
}
