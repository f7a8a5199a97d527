/*
 * Callback handing one byte array payload to onPayload, plus onError.
 */
package app.reader.callback;

public interface PayloadCallback extends ReaderCallback {
    void onPayload(byte[] payload);
}
