/*
 * Callback receiving two byte arrays, head and tail, in one call.
 */
package app.reader.callback;

public interface TwoBlocksCallback extends ReaderCallback {
    void onTwoBlocks(byte[] head, byte[] tail);
}
