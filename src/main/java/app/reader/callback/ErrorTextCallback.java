/*
 * Callback handing one String to onErrorText, plus inherited onError.
 */
package app.reader.callback;

public interface ErrorTextCallback extends ReaderCallback {
    void onErrorText(String errorCode);
}
