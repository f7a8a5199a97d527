/*
 * Callback with a single no-argument onIdle hook besides onError.
 */
package app.reader.callback;

public interface IdleCallback extends ReaderCallback {
    void onIdle();
}
