/*
 * Reports the stored CommException's code and message through handler.owner.outer.callback from
 * its own thread; CtrlThreadHandler starts it for non-timeout errors while receiving.
 */
package bluetooth.comm;

class NotifyErrorInfoThreadB extends Thread {

    final CtrlThreadHandler handler;
    private final CommException errorInfo;

    NotifyErrorInfoThreadB(CtrlThreadHandler handler, CommException errorInfo) {
        this.handler = handler;
        this.errorInfo = errorInfo;
    }

    @Override
    public void run() {
        if (handler.owner.outer.callback != null)
            handler.owner.outer.callback.a(errorInfo.getCode(),
                    errorInfo.getMessage());
    }
}
