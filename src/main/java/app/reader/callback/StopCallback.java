package app.reader.callback;

/**
 * Receives a stopped operation.
 */
public interface StopCallback extends ReaderCallback {
    void onStop();
}
