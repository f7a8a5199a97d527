/*
 * Single hook that ReaderReadyNotifier calls after setStateListener cancels any pending exchange.
 */
package app.reader.callback;

public interface StateListener {
    void onStateChanged();
}
