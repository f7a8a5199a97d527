/*
 * From its own thread, reports code 20 with a disconnect message to handler.owner.outer.callback;
 * CtrlThreadHandler starts it on a disconnect outside a download.
 */
package bluetooth.comm;

class NotifyDisconnectedThread extends Thread {

    final CtrlThreadHandler handler;

    NotifyDisconnectedThread(CtrlThreadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.owner.outer.callback != null)
            handler.owner.outer.callback.a(20,
                    "Bluetooth channel disconnected");
    }
}
