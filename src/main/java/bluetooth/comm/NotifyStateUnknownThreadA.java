/*
 * From its own thread, reports code 8 with a fixed close-and-reopen message to
 * holder.adapterHandler.outer.callback, skipping a null callback.
 */
package bluetooth.comm;

class NotifyStateUnknownThreadA extends Thread {

    final CommChannelHolder holder;

    NotifyStateUnknownThreadA(CommChannelHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.adapterHandler.outer.callback != null)
            holder.adapterHandler.outer.callback.a(
                    8,
                    "Sending StateUnknown Error, call closeResource and open device again.");
    }
}
