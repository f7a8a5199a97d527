package app.reader.callback;

/**
 * Receives a reply as hex digits.
 */
public interface HexDataListener extends ReaderCallback {
    void onHexData(String data);
}
