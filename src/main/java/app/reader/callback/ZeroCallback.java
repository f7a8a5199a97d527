/*
 * Callback with a single no-argument onZeroed hook besides onError.
 */
package app.reader.callback;

public interface ZeroCallback extends ReaderCallback {
    void onZeroed();
}
