package bluetooth.comm;

class StateExchangeErrorNotifier extends Thread {
	final UnpackDataHandler2 owner;

	StateExchangeErrorNotifier(UnpackDataHandler2 paramUnpackDataHandler2) {
		super();
		owner = paramUnpackDataHandler2;
	}

	@Override
	public void run() {
		if (owner.holder.manager.dataCallback != null) {
			owner.holder.manager.dataCallback.onStatus(11,
					"Recving StateExchage state error,"
							+ "prompt send command again.");
		}
	}
}
