/*
 * Callback with a single no-argument onFinish hook besides onError.
 */
package app.reader.callback;

public interface FinishCallback extends ReaderCallback {
    void onFinish();
}
