package app.pos.emv.reader.model;

/**
 * The key pressed on the reader: Enter, Escape or another key.
 */
public class KeyInput {
    private boolean enter;
    private boolean escape;
    private boolean other;

    public void setEnter(boolean enter) {
        this.enter = enter;
    }

    public void setEscape(boolean escape) {
        this.escape = escape;
    }

    public void setOther(boolean other) {
        this.other = other;
    }
}
