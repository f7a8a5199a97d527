package bluetooth.comm;

class ErrorCode11NotifierB extends Thread {
	final UnpackDataHandler2 owner;

	ErrorCode11NotifierB(UnpackDataHandler2 paramUnpackDataHandler2) {
		super();
		owner = paramUnpackDataHandler2;
	}

	@Override
	public void run() {
		if (owner.holder.manager.errorCallback != null) {
			owner.holder.manager.errorCallback.onErrorCode(-11);
		}
	}
}
