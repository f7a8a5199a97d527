/*
 * Reports status -100 to the owner's currentCallback, if one is set, from a separate thread.
 */
package bluetooth.comm;

class PbResetNotifier extends Thread {
    final BluetoothCommManager2 owner;

    PbResetNotifier(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-100);
        }
    }
}
