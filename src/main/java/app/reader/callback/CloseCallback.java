/*
 * Callback with a single no-argument onClose hook besides onError.
 */
package app.reader.callback;

public interface CloseCallback extends ReaderCallback {
    void onClose();
}
