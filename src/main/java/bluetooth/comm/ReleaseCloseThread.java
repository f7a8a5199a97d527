/*
 * When run, cancels the owner's connectThread first and only then opens ackCondition2, releasing
 * whatever waits on it.
 */
package bluetooth.comm;

class ReleaseCloseThread extends Thread {
    final BluetoothCommManager2 owner;

    ReleaseCloseThread(BluetoothCommManager2 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        this.owner.connectThread.cancel();
        this.owner.ackCondition2.open();
    }
}
