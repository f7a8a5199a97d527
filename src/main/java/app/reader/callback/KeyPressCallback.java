/*
 * Callback with a single no-argument onKeyPress hook besides onError.
 */
package app.reader.callback;

public interface KeyPressCallback extends ReaderCallback {
    void onKeyPress();
}
