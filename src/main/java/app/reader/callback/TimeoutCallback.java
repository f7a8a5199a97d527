/*
 * Callback with a single no-argument onTimeout hook besides onError.
 */
package app.reader.callback;

public interface TimeoutCallback extends ReaderCallback {
    void onTimeout();
}
