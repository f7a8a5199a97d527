/*
 * Thread that reports status 12 with "Cancel success." through the owner link's manager callback,
 * and does nothing when no callback is set.
 */
package bluetooth.comm;

class CancelSuccessNotifier extends Thread {
	final CommChannelHolder owner;

	CancelSuccessNotifier(CommChannelHolder paramCommChannelHolder) {
		super();
		owner = paramCommChannelHolder;
	}

	@Override
	public void run() {
		if (owner.link.manager.callback != null) {
			owner.link.manager.callback.onStatus(12, "Cancel success.");
		}
	}
}
