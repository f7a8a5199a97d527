package app.reader.callback;

/**
 * Receives the data to unlock the reader again.
 */
public interface UnlockRecovery {
    void onUnlockRecovery(byte[] data);
}
