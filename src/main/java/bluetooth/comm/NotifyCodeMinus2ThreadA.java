/*
 * From its own thread, passes -2 to owner.currentCallback.a; with no callback set, it does
 * nothing.
 */
package bluetooth.comm;

class NotifyCodeMinus2ThreadA extends Thread {

    final BluetoothCommManager2 owner;

    NotifyCodeMinus2ThreadA(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.a(-2);
        }
    }
}
