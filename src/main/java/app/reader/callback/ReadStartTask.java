/*
 * Runnable that reports error code 0x10 through the reader's onError, with the message
 * ErrorMessages returns for that code.
 */
package app.reader.callback;

import app.emv.model.ErrorMessages;

class ReadStartTask implements Runnable {

	final AbstractReader.MessageHandler owner;

	ReadStartTask(AbstractReader.MessageHandler handler) {
		owner = handler;
	}

	@Override
	public void run() {
		owner.reader.onError(0x10, ErrorMessages.getErrorMessage(0x10));
	}

}
