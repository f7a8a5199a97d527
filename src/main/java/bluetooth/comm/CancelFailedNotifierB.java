/*
 * Thread that sends error code 13 with "Cancel failed." to the manager callback reached through
 * the CtrlMessageHandler's owner, if that callback is set.
 */
package bluetooth.comm;

class CancelFailedNotifierB extends Thread {
	final CtrlMessageHandler owner;

	CancelFailedNotifierB(CtrlMessageHandler paramUnpackDataHandler2) {
		super();
		owner = paramUnpackDataHandler2;
	}

	@Override
	public void run() {
		if (owner.owner.manager.callback != null) {
			owner.owner.manager.callback.onError(13, "Cancel failed.");
		}
	}
}
