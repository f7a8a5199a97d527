/*
 * Thread that sends -11 to the manager's downloadCallback through the CtrlMessageHandler's owner
 * chain, and does nothing when no download callback is set.
 */
package bluetooth.comm;

class ErrorCode11NotifierB extends Thread {
	final CtrlMessageHandler owner;

	ErrorCode11NotifierB(CtrlMessageHandler paramCtrlMessageHandler) {
		super();
		owner = paramCtrlMessageHandler;
	}

	@Override
	public void run() {
		if (owner.owner.manager.downloadCallback != null) {
			owner.owner.manager.downloadCallback.onError(-11);
		}
	}
}
