package app.reader.callback;

/**
 * Receives the text typed on the reader.
 */
public interface TextInputCallback extends ReaderCallback {
    void onTextInput(String text);
}
