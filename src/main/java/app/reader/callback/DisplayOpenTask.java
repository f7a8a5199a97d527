/*
 * Runnable that reports status code 0x10 to the readerStateListener of the handler's reader.
 */
package app.reader.callback;

class DisplayOpenTask implements Runnable {

	final AbstractReader.MessageHandler owner;

	DisplayOpenTask(AbstractReader.MessageHandler handler) {
		owner = handler;
	}

	@Override
	public void run() {
		owner.reader.readerStateListener.onReaderStatus(0x10);
	}

}
