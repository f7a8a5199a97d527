/*
 * Callback with a single no-argument onVersion hook besides onError.
 */
package app.reader.callback;

public interface VersionCallback extends ReaderCallback {
    void onVersion();
}
