/*
 * When run, calls onConnected on the callback reached through owner.manager.outer, doing nothing
 * if that callback is null.
 */
package bluetooth.comm;

class ConnectedCallbackThread extends Thread {
    final CommChannelHolder owner;

    ConnectedCallbackThread(CommChannelHolder outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.manager.outer.callback != null) {
            this.owner.manager.outer.callback.onConnected();
        }
    }
}
