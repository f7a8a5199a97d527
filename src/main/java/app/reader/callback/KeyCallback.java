/*
 * Callback passing one String to onKey, alongside inherited onError.
 */
package app.reader.callback;

public interface KeyCallback extends ReaderCallback {
    void onKey(String keyData);
}
