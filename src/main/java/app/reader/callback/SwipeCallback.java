package app.reader.callback;

/**
 * Told that the reader has taken a card swipe.
 */
public interface SwipeCallback extends ReaderCallback {
    void onSwipe();
}
