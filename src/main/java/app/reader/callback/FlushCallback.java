/*
 * Callback with a single no-argument onFlush hook besides onError.
 */
package app.reader.callback;

public interface FlushCallback extends ReaderCallback {
    void onFlush();
}
