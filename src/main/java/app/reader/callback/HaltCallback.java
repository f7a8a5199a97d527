/*
 * Callback with a single no-argument onHalt hook besides onError.
 */
package app.reader.callback;

public interface HaltCallback extends ReaderCallback {
    void onHalt();
}
