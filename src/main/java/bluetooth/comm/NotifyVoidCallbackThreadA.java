/*
 * From its own thread, calls handler.owner.outer.callback.a() with no arguments; CtrlThreadHandler
 * starts it on a timeout while sending.
 */
package bluetooth.comm;

class NotifyVoidCallbackThreadA extends Thread {

    final CtrlThreadHandler handler;

    NotifyVoidCallbackThreadA(CtrlThreadHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.owner.outer.callback != null)
            handler.owner.outer.callback.a();
    }
}
