/*
 * From a new thread, passes -1 to owner.currentCallback.a; a null callback means no call is made.
 */
package bluetooth.comm;

class NotifyCodeMinus1ThreadB extends Thread {

    final BluetoothCommManager2 owner;

    NotifyCodeMinus1ThreadB(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.a(-1);
        }
    }
}
