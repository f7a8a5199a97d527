package bluetooth.comm;

class SendBytesThreadB extends Thread {
	private final byte[] data;
	final UnpackDataHandler2 owner;

	SendBytesThreadB(UnpackDataHandler2 paramUnpackDataHandler2,
			byte[] paramArrayOfByte) {
		super();
		owner = paramUnpackDataHandler2;
		data = paramArrayOfByte;
	}

	@Override
	public void run() {
		if (owner.holder.manager.dataCallback != null) {
			owner.holder.manager.dataCallback.onDataSent(data);
		}
	}
}
