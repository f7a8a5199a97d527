/*
 * Callback with a single no-argument onStart hook besides onError.
 */
package app.reader.callback;

public interface StartCallback extends ReaderCallback {
    void onStart();
}
