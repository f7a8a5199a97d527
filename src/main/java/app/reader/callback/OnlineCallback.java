/*
 * Callback with a single no-argument onOnline hook besides onError.
 */
package app.reader.callback;

public interface OnlineCallback extends ReaderCallback {
    void onOnline();
}
