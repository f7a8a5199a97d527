package bluetooth.comm;

class CancelFailedNotifierB extends Thread {
	final UnpackDataHandler2 owner;

	CancelFailedNotifierB(UnpackDataHandler2 paramUnpackDataHandler2) {
		super();
		owner = paramUnpackDataHandler2;
	}

	@Override
	public void run() {
		if (owner.holder.manager.dataCallback != null) {
			owner.holder.manager.dataCallback.onStatus(13, "Cancel failed.");
		}
	}
}
