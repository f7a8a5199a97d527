/*
 * Runs on a new thread and passes -8 to holder.adapterHandler.outer.currentCallback.a whenever
 * that callback is not null.
 */
package bluetooth.comm;

class NotifyCodeMinus8ThreadB extends Thread {

    final CommChannelHolder holder;

    NotifyCodeMinus8ThreadB(CommChannelHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.adapterHandler.outer.currentCallback != null)
            holder.adapterHandler.outer.currentCallback.a(-8);
    }
}
