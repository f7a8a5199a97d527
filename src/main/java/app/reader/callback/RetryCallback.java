/*
 * Callback with a single no-argument onRetry hook besides onError.
 */
package app.reader.callback;

public interface RetryCallback extends ReaderCallback {
    void onRetry();
}
