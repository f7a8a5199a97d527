package app.reader.callback;

public interface ContentCallback extends ReaderCallback {
    /**
     * Receives encrypted content as bytes.
     */
    void onContent(byte[] encryptedContent);
}
