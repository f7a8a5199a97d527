package app.reader.callback;

/**
 * Receives the mode data to restore.
 */
public interface ModeRecovery extends ReaderCallback {
    void onModeRecovery(byte[] data);
}
