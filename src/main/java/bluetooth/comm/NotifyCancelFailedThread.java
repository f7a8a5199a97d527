/*
 * Reports code 13 with "Cancel failed." to holder.adapterHandler.outer.callback from a new thread,
 * doing nothing when that callback is null.
 */
package bluetooth.comm;

class NotifyCancelFailedThread extends Thread {

    final CommChannelHolder holder;

    NotifyCancelFailedThread(CommChannelHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.adapterHandler.outer.callback != null)
            holder.adapterHandler.outer.callback.a(13,
                    "Cancel failed.");
    }
}
