/*
 * Runs on its own thread and passes -5 to owner.currentCallback.a whenever that callback is not
 * null.
 */
package bluetooth.comm;

class NotifyCodeMinus5ThreadC extends Thread {

    final BluetoothCommManager2 owner;

    NotifyCodeMinus5ThreadC(BluetoothCommManager2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.currentCallback != null) {
            owner.currentCallback.a(-5);
        }
    }
}
