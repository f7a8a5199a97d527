/*
 * Thread that gives its stored byte array to onData of the manager callback, reached through the
 * CtrlMessageHandler's owner chain, when that callback is set.
 */
package bluetooth.comm;

class SendBytesThreadC extends Thread {
	private final byte[] data;
	final CtrlMessageHandler owner;

	SendBytesThreadC(CtrlMessageHandler paramUnpackDataHandler2,
			byte[] paramArrayOfByte) {
		super();
		owner = paramUnpackDataHandler2;
		data = paramArrayOfByte;
	}

	@Override
	public void run() {
		if (owner.owner.manager.callback != null) {
			owner.owner.manager.callback.onData(data);
		}
	}
}
