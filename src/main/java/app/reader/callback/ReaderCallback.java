/*
 * Base for the reader callbacks: one onError hook taking a code and a message.
 */
package app.reader.callback;

public interface ReaderCallback {
    void onError(int retCode, String errorMessage);
}
