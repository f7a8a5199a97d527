/*
 * Callback with a single no-argument onReset hook besides onError.
 */
package app.reader.callback;

public interface ResetCallback extends ReaderCallback {
    void onReset();
}
