/*
 * Callback passing one String to onCommand, alongside inherited onError.
 */
package app.reader.callback;

public interface CommandCallback extends ReaderCallback {
    void onCommand(String hashedCommand);
}
