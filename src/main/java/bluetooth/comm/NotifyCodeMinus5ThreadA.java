/*
 * From its own thread, passes -5 to owner.currentCallback.a; with no callback set, it does
 * nothing.
 */
package bluetooth.comm;

class NotifyCodeMinus5ThreadA extends Thread {

    final BluetoothCommManager2 owner;

    NotifyCodeMinus5ThreadA(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.a(-5);
        }
    }
}
