/*
 * When run, calls onConnected on the callback reached through owner.manager.outer; the call is
 * skipped when that callback is null.
 */
package bluetooth.comm;

class ConnectedCallbackAltThread extends Thread {
    final CommChannelHolder owner;

    ConnectedCallbackAltThread(CommChannelHolder outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        if (this.owner.manager.outer.callback != null) {
            this.owner.manager.outer.callback.onConnected();
        }
    }
}
