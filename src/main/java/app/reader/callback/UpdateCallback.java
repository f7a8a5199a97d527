/*
 * Callback with a single no-argument onUpdate hook besides onError.
 */
package app.reader.callback;

public interface UpdateCallback extends ReaderCallback {
    void onUpdate();
}
