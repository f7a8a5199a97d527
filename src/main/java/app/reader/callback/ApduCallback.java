/*
 * Callback handing a response byte array to onApdu, plus onError.
 */
package app.reader.callback;

public interface ApduCallback extends ReaderCallback {
    void onApdu(byte[] response);
}
