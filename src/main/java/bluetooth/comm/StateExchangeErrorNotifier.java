/*
 * Thread that reports error code 11, with a message saying the StateExchange state was wrong and
 * the command should be sent again, if a manager callback is set.
 */
package bluetooth.comm;

class StateExchangeErrorNotifier extends Thread {
	final CtrlMessageHandler owner;

	StateExchangeErrorNotifier(CtrlMessageHandler paramUnpackDataHandler2) {
		super();
		owner = paramUnpackDataHandler2;
	}

	@Override
	public void run() {
		if (owner.owner.manager.callback != null) {
			owner.owner.manager.callback.onError(11,
					"Recving StateExchage state error,"
							+ "prompt send command again.");
		}
	}
}
