/*
 * When run, cancels the owner's setupThread first, then opens setupFailedSignal to release
 * whatever waits on it.
 */
package bluetooth.comm;

class ReleaseCloseCThread extends Thread {
    final BluetoothCommManager3 owner;

    ReleaseCloseCThread(BluetoothCommManager3 outer) {
        this.owner = outer;
    }

    @Override
    public void run() {
        this.owner.setupThread.cancel();
        this.owner.setupFailedSignal.open();
    }
}
