package app.reader.callback;

/**
 * Receives a finished download.
 */
public interface DownloadCallback extends ReaderCallback {
    void onDownload();
}
