/*
 * Thread that gives the byte array it was built with, stored by reference, to onDataReceived of
 * the manager callback, unless no callback is set.
 */
package bluetooth.comm;

class ReceivedBytesNotifier extends Thread {
	private final byte[] data;
	final CommChannelHolder owner;

	ReceivedBytesNotifier(CommChannelHolder paramCommChannelHolder,
			byte[] paramArrayOfByte) {
		super();
		owner = paramCommChannelHolder;
		data = paramArrayOfByte;
	}

	@Override
	public void run() {
		if (owner.link.manager.callback != null) {
			owner.link.manager.callback.onDataReceived(data);
		}
	}
}
