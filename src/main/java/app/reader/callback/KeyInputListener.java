package app.reader.callback;

import app.pos.emv.reader.model.KeyInput;

/**
 * Receives the key pressed on the reader.
 */
public interface KeyInputListener extends ReaderCallback {
    void onKeyInput(KeyInput keyInput);
}
