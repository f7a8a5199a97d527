package app.reader.callback;

public interface ContentCallback extends ReaderCallback {
    /**
     * Told that the content was taken.
     */
    void onContent();
}
