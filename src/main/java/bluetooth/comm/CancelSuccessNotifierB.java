/*
 * Thread that sends code 12 with "Cancel success." to onError of the manager callback reached
 * through the CtrlMessageHandler's owner, if that callback is set.
 */
package bluetooth.comm;

class CancelSuccessNotifierB extends Thread {
	final CtrlMessageHandler owner;

	CancelSuccessNotifierB(CtrlMessageHandler paramUnpackDataHandler2) {
		super();
		owner = paramUnpackDataHandler2;
	}

	@Override
	public void run() {
		if (owner.owner.manager.callback != null) {
			owner.owner.manager.callback.onError(12, "Cancel success.");
		}
	}
}
