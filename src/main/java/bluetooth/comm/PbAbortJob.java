/*
 * Delivers status -3 to the owner's currentCallback on its own thread; a null callback means
 * nothing happens.
 */
package bluetooth.comm;

class PbAbortJob extends Thread {
    final BluetoothCommManager2 owner;

    PbAbortJob(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.onStatus(-3);
        }
    }
}
