/*
 * Runnable that reports status code 0x12 to the readerStateListener of the handler's reader.
 */
package app.reader.callback;

class DisplayCloseTask implements Runnable {

	final AbstractReader.MessageHandler owner;

	DisplayCloseTask(AbstractReader.MessageHandler handler) {
		owner = handler;
	}

	@Override
	public void run() {
		owner.reader.readerStateListener.onReaderStatus(0x12);
	}

}
