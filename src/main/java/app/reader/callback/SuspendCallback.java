package app.reader.callback;

/**
 * Receives a suspended reader.
 */
public interface SuspendCallback extends ReaderCallback {
    void onSuspend();
}
