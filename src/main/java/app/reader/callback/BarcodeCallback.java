/*
 * Callback passing barcode text as a String to onBarcode.
 */
package app.reader.callback;

public interface BarcodeCallback extends ReaderCallback {
    void onBarcode(String barcodeData);
}
