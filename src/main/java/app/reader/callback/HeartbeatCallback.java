/*
 * Callback with a single no-argument onHeartbeat hook besides onError.
 */
package app.reader.callback;

public interface HeartbeatCallback extends ReaderCallback {
    void onHeartbeat();
}
