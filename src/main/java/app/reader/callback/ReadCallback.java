/*
 * Callback with a single no-argument onRead hook besides onError.
 */
package app.reader.callback;

public interface ReadCallback extends ReaderCallback {
    void onRead();
}
