/*
 * Callback handing one byte array chunk to onChunk, plus onError.
 */
package app.reader.callback;

public interface ChunkCallback extends ReaderCallback {
    void onChunk(byte[] chunk);
}
