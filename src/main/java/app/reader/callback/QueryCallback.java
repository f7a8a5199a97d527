/*
 * Callback with a single no-argument onQuery hook besides onError.
 */
package app.reader.callback;

public interface QueryCallback extends ReaderCallback {
    void onQuery();
}
