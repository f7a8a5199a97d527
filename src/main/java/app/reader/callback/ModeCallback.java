/*
 * Callback with a single no-argument onMode hook besides onError.
 */
package app.reader.callback;

public interface ModeCallback extends ReaderCallback {
    void onMode();
}
