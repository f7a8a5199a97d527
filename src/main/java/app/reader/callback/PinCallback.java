/*
 * Callback passing one String to onPin, alongside inherited onError.
 */
package app.reader.callback;

public interface PinCallback extends ReaderCallback {
    void onPin(String pinBlock);
}
