/*
 * From its own thread, calls the no-argument owner.currentCallback.a() when a callback is set.
 */
package bluetooth.comm;

class NotifyCodeOnlyThread extends Thread {

    final BluetoothCommManager2 owner;

    NotifyCodeOnlyThread(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.a();
        }
    }
}
