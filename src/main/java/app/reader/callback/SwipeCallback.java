package app.reader.callback;

/**
 * Receives the three track strings from a magnetic swipe in one call.
 */
public interface SwipeCallback extends ReaderCallback {
    void onSwipe(String track1, String track2, String track3);
}
