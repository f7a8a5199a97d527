/*
 * Callback with a single no-argument onBusy hook besides onError.
 */
package app.reader.callback;

public interface BusyCallback extends ReaderCallback {
    void onBusy();
}
