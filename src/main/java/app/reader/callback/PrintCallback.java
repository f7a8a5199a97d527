/*
 * Callback with a single no-argument onPrint hook besides onError.
 */
package app.reader.callback;

public interface PrintCallback extends ReaderCallback {
    void onPrint();
}
