/*
 * Callback with a single no-argument onOffline hook besides onError.
 */
package app.reader.callback;

public interface OfflineCallback extends ReaderCallback {
    void onOffline();
}
