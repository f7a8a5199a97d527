/*
 * Callback giving a MasterKeyState together with a boxed Byte slot.
 */
package app.reader.callback;

public interface MasterKeyCallback extends ReaderCallback {
    void onMasterKeyState(MasterKeyState state, Byte slot);
}
