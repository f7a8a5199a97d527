/*
 * When run, reports onError(20, ...) to the callback reached through owner.manager.outer; a null
 * callback makes the run a no-op.
 */
package bluetooth.comm;

class ChannelDisconnectedThread extends Thread {
    final CommChannelHolder owner;

    ChannelDisconnectedThread(CommChannelHolder outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.manager.outer.callback != null) {
            this.owner.manager.outer.callback.onError(20, "Bluetooth channel disconnected");
        }
    }
}
