/*
 * Notifies the owner's currentCallback of status -3 from this thread, and only if the callback is
 * not null.
 */
package bluetooth.comm;

class PbAbortNotifier extends Thread {
    final BluetoothCommManager2 owner;

    PbAbortNotifier(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-3);
        }
    }
}
