package app.reader.callback;

/**
 * Receives the end of a function command.
 */
public interface FunctionCallback extends ReaderCallback {
    void onFunction();
}
