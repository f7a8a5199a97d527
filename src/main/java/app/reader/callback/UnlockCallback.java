/*
 * Callback with a single no-argument onUnlock hook besides onError.
 */
package app.reader.callback;

public interface UnlockCallback extends ReaderCallback {
    void onUnlock();
}
