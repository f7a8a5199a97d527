/*
 * Delivers the stored bytes to onData on the callback reached through the holder's manager, if one
 * exists, from this new thread.
 */
package bluetooth.comm;

class WriteThread extends Thread {
    final CommChannelHolder owner;
    private final byte[] data;

    WriteThread(CommChannelHolder commChannelHolder, byte[] bytes) {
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
