/*
 * Callback with a single no-argument onTrace hook besides onError.
 */
package app.reader.callback;

public interface TraceCallback extends ReaderCallback {
    void onTrace();
}
