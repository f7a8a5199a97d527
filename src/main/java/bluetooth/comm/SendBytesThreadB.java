/*
 * Thread that gives its stored byte array to onReceive of the manager callback, reached through
 * the CtrlMessageHandler's owner chain, when that callback is set.
 */
package bluetooth.comm;

class SendBytesThreadB extends Thread {
	private final byte[] data;
	final CtrlMessageHandler owner;

	SendBytesThreadB(CtrlMessageHandler paramUnpackDataHandler2,
			byte[] paramArrayOfByte) {
		super();
		owner = paramUnpackDataHandler2;
		data = paramArrayOfByte;
	}

	@Override
	public void run() {
		if (owner.owner.manager.callback != null) {
			owner.owner.manager.callback.onReceive(data);
		}
	}
}
