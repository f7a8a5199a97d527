/*
 * Callback with a single no-argument onExit hook besides onError.
 */
package app.reader.callback;

public interface ExitCallback extends ReaderCallback {
    void onExit();
}
