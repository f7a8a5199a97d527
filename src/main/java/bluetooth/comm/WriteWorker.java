/*
 * Passes the byte array given at construction to the onData callback reached through the holder's
 * manager, on a separate thread, when one is set.
 */
package bluetooth.comm;

class WriteWorker extends Thread {
    final CommChannelHolder owner;
    private final byte[] data;

    WriteWorker(CommChannelHolder commChannelHolder, byte[] bytes) {
        owner = commChannelHolder;
        data = bytes;
    }

    @Override
    public void run() {
        if (owner.manager.owner.callback != null) {
            owner.manager.owner.callback.onData(data);
        }
    }
}
