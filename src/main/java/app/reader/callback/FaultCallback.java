/*
 * Callback with a single no-argument onFault hook besides onError.
 */
package app.reader.callback;

public interface FaultCallback extends ReaderCallback {
    void onFault();
}
