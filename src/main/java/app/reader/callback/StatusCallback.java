/*
 * Callback with account status, retries left and a message, all as strings.
 */
package app.reader.callback;

public interface StatusCallback extends ReaderCallback {
    void onAccountStatus(String status, String retryLeft, String message);
}
