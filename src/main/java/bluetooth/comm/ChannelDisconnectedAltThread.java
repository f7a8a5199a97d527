/*
 * When run, reports a channel disconnect as onError(20, ...) to the callback reached through
 * owner.manager.outer; with no callback set the run does nothing.
 */
package bluetooth.comm;

class ChannelDisconnectedAltThread extends Thread {
    final CommChannelHolder owner;

    ChannelDisconnectedAltThread(CommChannelHolder outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.manager.outer.callback != null) {
            this.owner.manager.outer.callback.onError(20, "Bluetooth channel disconnected");
        }
    }
}
