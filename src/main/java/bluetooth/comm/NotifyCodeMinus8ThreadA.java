/*
 * From its own thread, passes -8 to holder.adapterHandler.outer.currentCallback.a; a null callback
 * means no call is made.
 */
package bluetooth.comm;

class NotifyCodeMinus8ThreadA extends Thread {

    final CommChannelHolder holder;

    NotifyCodeMinus8ThreadA(CommChannelHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.adapterHandler.outer.currentCallback != null)
            holder.adapterHandler.outer.currentCallback.a(-8);
    }
}
