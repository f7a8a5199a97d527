package bluetooth.comm;

class CancelSuccessNotifierB extends Thread {
	final UnpackDataHandler2 owner;

	CancelSuccessNotifierB(UnpackDataHandler2 paramUnpackDataHandler2) {
		super();
		owner = paramUnpackDataHandler2;
	}

	@Override
	public void run() {
		if (owner.holder.manager.dataCallback != null) {
			owner.holder.manager.dataCallback.onStatus(12, "Cancel success.");
		}
	}
}
