/*
 * Callback with a single no-argument onConfirm hook besides onError.
 */
package app.reader.callback;

public interface ConfirmCallback extends ReaderCallback {
    void onConfirm();
}
