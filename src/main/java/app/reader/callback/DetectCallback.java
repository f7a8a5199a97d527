/*
 * Callback reporting a detected CardType and, separately, status text messages.
 */
package app.reader.callback;

public interface DetectCallback extends ReaderCallback {
    void onCardDetected(CardType cardType);

    void onStatus(String message);
}
