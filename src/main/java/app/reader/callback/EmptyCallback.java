/*
 * Marker interface with no methods; it does not extend ReaderCallback.
 */
package app.reader.callback;

public interface EmptyCallback {
}
