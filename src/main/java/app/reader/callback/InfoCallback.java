/*
 * Callback with a single no-argument onInfo hook besides onError.
 */
package app.reader.callback;

public interface InfoCallback extends ReaderCallback {
    void onInfo();
}
