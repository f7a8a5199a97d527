/*
 * Callback with a single no-argument onOpen hook besides onError.
 */
package app.reader.callback;

public interface OpenCallback extends ReaderCallback {
    void onOpen();
}
