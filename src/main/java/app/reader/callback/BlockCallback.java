/*
 * Callback receiving a byte array together with an int block count.
 */
package app.reader.callback;

public interface BlockCallback extends ReaderCallback {
    void onBlock(byte[] data, int blocks);
}
