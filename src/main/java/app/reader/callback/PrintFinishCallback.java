package app.reader.callback;

/**
 * Receives a finished print job.
 */
public interface PrintFinishCallback extends ReaderCallback {
    void onPrintFinish();
}
