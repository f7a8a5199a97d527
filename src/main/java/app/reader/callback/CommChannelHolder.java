package app.reader.callback;

/**
 * Receives the reader's answer about its channel.
 */
public interface CommChannelHolder extends ReaderCallback {
    void onCommChannel();
}
