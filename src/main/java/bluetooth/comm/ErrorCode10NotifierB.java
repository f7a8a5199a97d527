/*
 * Thread that passes result -10 to currentCallback on the owner link's manager, checking for null
 * just as ErrorCode10Notifier does.
 */
package bluetooth.comm;

class ErrorCode10NotifierB extends Thread {
	final CommChannelHolder owner;

	ErrorCode10NotifierB(CommChannelHolder paramCommChannelHolder) {
		super();
		owner = paramCommChannelHolder;
	}

	@Override
	public void run() {
		if (owner.link.manager.currentCallback != null) {
			owner.link.manager.currentCallback.onResult(-10);
		}
	}
}
