/*
 * From its own thread, reports the stored CommException's code and message to
 * holder.adapterHandler.outer.callback; both are read when the thread runs, not when it is built.
 */
package bluetooth.comm;

class NotifyErrorInfoThread extends Thread {

    final CommChannelHolder holder;
    private final CommException errorInfo;

    NotifyErrorInfoThread(CommChannelHolder holder, CommException errorInfo) {
        this.holder = holder;
        this.errorInfo = errorInfo;
    }

    @Override
    public void run() {
        if (holder.adapterHandler.outer.callback != null)
            holder.adapterHandler.outer.callback.a(errorInfo.getCode(),
                    errorInfo.getMessage());
    }
}
