/*
 * From its own thread, passes -3 to owner.currentCallback.a; with no callback set, it does
 * nothing.
 */
package bluetooth.comm;

class NotifyCodeMinus3ThreadA extends Thread {

    final BluetoothCommManager2 owner;

    NotifyCodeMinus3ThreadA(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.a(-3);
        }
    }
}
