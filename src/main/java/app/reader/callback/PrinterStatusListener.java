package app.reader.callback;

/**
 * Receives the printer state.
 */
public interface PrinterStatusListener extends ReaderCallback {
    void onPrinterStatus(PrinterStatus status);
}
