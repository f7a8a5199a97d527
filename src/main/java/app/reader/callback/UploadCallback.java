package app.reader.callback;

/**
 * Receives uploaded data.
 */
public interface UploadCallback extends ReaderCallback {
    void onUpload(byte[] data);
}
