package app.reader.callback;

/**
 * Receives the secondary application named by the reader.
 */
public interface SecondaryCallback extends ReaderCallback {
    void onSecondary(String className, String fileName, String methodFunction);
}
