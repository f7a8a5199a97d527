/*
 * Callback handing one byte array to onData, plus inherited onError.
 */
package app.reader.callback;

public interface DataCallback extends ReaderCallback {
    void onData(byte[] data);
}
