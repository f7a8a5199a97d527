/*
 * Thread that reports status 13 with "Cancel failed." through the owner link's manager callback,
 * and does nothing when no callback is set.
 */
package bluetooth.comm;

class CancelFailedNotifier extends Thread {
	final CommChannelHolder owner;

	CancelFailedNotifier(CommChannelHolder paramCommChannelHolder) {
		super();
		owner = paramCommChannelHolder;
	}

	@Override
	public void run() {
		if (owner.link.manager.callback != null) {
			owner.link.manager.callback.onStatus(13, "Cancel failed.");
		}
	}
}
