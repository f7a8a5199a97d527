/*
 * Callback with a single no-argument onReady hook besides onError.
 */
package app.reader.callback;

public interface ReadyCallback extends ReaderCallback {
    void onReady();
}
