/*
 * When run, cancels the owner's connectThread first and only then opens ackCondition2, releasing
 * whatever waits on it.
 */
package bluetooth.comm;

class ReleaseCloseAltThread extends Thread {
    final BluetoothCommManager2 owner;

    ReleaseCloseAltThread(BluetoothCommManager2 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        this.owner.connectThread.cancel();
        this.owner.ackCondition2.open();
    }
}
