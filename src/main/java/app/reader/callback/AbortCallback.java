/*
 * Callback with a single no-argument onAbort hook besides the inherited onError.
 */
package app.reader.callback;

public interface AbortCallback extends ReaderCallback {
    void onAbort();
}
