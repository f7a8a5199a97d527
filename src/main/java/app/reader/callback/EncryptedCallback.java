/*
 * Callback handing one byte array to onEncrypted, plus inherited onError.
 */
package app.reader.callback;

public interface EncryptedCallback extends ReaderCallback {
    void onEncrypted(byte[] pinBlock);
}
