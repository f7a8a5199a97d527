/*
 * Callback with a single no-argument onCancel hook besides onError.
 */
package app.reader.callback;

public interface CancelCallback extends ReaderCallback {
    void onCancel();
}
