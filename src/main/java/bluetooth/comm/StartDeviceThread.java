/*
 * Calls owner.connectThread.a() on a new thread, then opens owner.ackCondition2 only if a()
 * returns without throwing.
 */
package bluetooth.comm;

class StartDeviceThread extends Thread {

    final BluetoothCommManager2 owner;

    StartDeviceThread(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.connectThread.a();
        owner.ackCondition2.open();
    }
}
