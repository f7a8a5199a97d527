/*
 * Callback passing one String message to onPrompt, plus onError.
 */
package app.reader.callback;

public interface PromptCallback extends ReaderCallback {
    void onPrompt(String message);
}
