/*
 * Callback with a single no-argument onReceipt hook besides onError.
 */
package app.reader.callback;

public interface ReceiptCallback extends ReaderCallback {
    void onReceipt();
}
