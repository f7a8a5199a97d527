package app.reader.callback;

/**
 * Callback interface for reader state and command completion.
 */
public interface ReaderStateListener {

    /**
     * Triggered when the reader is in a ready state.
     */
    void onReaderReady();

    /**
     * Triggered when the reader status is updated.
     * @param status status code.
     */
    void onReaderStatus(int status);

}
