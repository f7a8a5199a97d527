/*
 * Runnable that, when run, calls onReaderReady on the readerStateListener of the handler's reader.
 */
package app.reader.callback;

class PrinterStartTask implements Runnable {

	final AbstractReader.MessageHandler owner;

	PrinterStartTask(AbstractReader.MessageHandler handler) {
		owner = handler;
	}

	@Override
	public void run() {
		owner.reader.readerStateListener.onReaderReady();
	}

}
