/*
 * Callback passing one boolean to onFlag, alongside inherited onError.
 */
package app.reader.callback;

public interface FlagCallback extends ReaderCallback {
    void onFlag(boolean hashedFlag);
}
