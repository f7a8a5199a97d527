/*
 * Callback with a single no-argument onPause hook besides onError.
 */
package app.reader.callback;

public interface PauseCallback extends ReaderCallback {
    void onPause();
}
