/*
 * Callback with a single no-argument onVerify hook besides onError.
 */
package app.reader.callback;

public interface VerifyCallback extends ReaderCallback {
    void onVerify();
}
