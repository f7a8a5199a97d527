/*
 * When run, calls onDisconnected on the callback reached through owner.manager.outer, skipping the
 * call when that callback is null.
 */
package bluetooth.comm;

class DisconnectedCallbackThread extends Thread {
    final CommChannelHolder owner;

    DisconnectedCallbackThread(CommChannelHolder outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.manager.outer.callback != null) {
            this.owner.manager.outer.callback.onDisconnected();
        }
    }
}
