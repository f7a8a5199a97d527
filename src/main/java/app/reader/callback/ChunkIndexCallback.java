/*
 * Callback receiving a byte chunk together with its int index.
 */
package app.reader.callback;

public interface ChunkIndexCallback extends ReaderCallback {
    void onChunkIndex(byte[] chunk, int index);
}
