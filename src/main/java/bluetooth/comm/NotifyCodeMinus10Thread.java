/*
 * From its own thread, passes -10 to holder.adapterHandler.outer.currentCallback.a, but only when
 * that callback is set.
 */
package bluetooth.comm;

class NotifyCodeMinus10Thread extends Thread {

    final CommChannelHolder holder;

    NotifyCodeMinus10Thread(CommChannelHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.adapterHandler.outer.currentCallback != null) {
            holder.adapterHandler.outer.currentCallback.a(-10);
        }
    }
}
