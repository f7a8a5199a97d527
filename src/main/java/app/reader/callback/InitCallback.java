/*
 * Callback with a single no-argument onInit hook besides onError.
 */
package app.reader.callback;

public interface InitCallback extends ReaderCallback {
    void onInit();
}
