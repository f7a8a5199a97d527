/*
 * Callback with a single no-argument onEnd hook besides onError.
 */
package app.reader.callback;

public interface EndCallback extends ReaderCallback {
    void onEnd();
}
