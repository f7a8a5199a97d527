/*
 * From its own thread, passes the array given at construction, the same reference with no copy, to
 * holder.adapterHandler.outer.callback.a when that callback is set.
 */
package bluetooth.comm;

class NotifyDataThread extends Thread {

    final CommChannelHolder holder;
    private final byte[] data;

    NotifyDataThread(CommChannelHolder holder, byte[] data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void run() {
        if (holder.adapterHandler.outer.callback != null)
            holder.adapterHandler.outer.callback.a(data);
    }
}
