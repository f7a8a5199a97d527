/*
 * Callback handing one byte array to onBytes, plus inherited onError.
 */
package app.reader.callback;

public interface BytesCallback extends ReaderCallback {
    void onBytes(byte[] bytes);
}
