package app.reader.callback;

/**
 * Receives the password typed on the reader.
 */
public interface PasswordCallback extends ReaderCallback {
    void onPassword(String password);
}
