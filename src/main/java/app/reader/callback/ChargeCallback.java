/*
 * Callback with a single no-argument onCharge hook besides onError.
 */
package app.reader.callback;

public interface ChargeCallback extends ReaderCallback {
    void onCharge();
}
