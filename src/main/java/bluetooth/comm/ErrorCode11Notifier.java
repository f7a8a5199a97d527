/*
 * Thread that passes result -11 to currentCallback on the owner link's manager, and does nothing
 * when that callback is null.
 */
package bluetooth.comm;

class ErrorCode11Notifier extends Thread {
	final CommChannelHolder owner;

	ErrorCode11Notifier(CommChannelHolder paramCommChannelHolder) {
		super();
		owner = paramCommChannelHolder;
	}

	@Override
	public void run() {
		if (owner.link.manager.currentCallback != null) {
			owner.link.manager.currentCallback.onResult(-11);
		}
	}
}
