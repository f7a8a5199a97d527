/*
 * Callback with a single no-argument onDone hook besides onError.
 */
package app.reader.callback;

public interface DoneCallback extends ReaderCallback {
    void onDone();
}
