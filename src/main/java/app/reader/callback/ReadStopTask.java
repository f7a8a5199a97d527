/*
 * Runnable that reports error code 0x12 through the reader's onError, with the message
 * ErrorMessages returns for that code.
 */
package app.reader.callback;

import app.emv.model.ErrorMessages;

class ReadStopTask implements Runnable {

	final AbstractReader.MessageHandler owner;

	ReadStopTask(AbstractReader.MessageHandler handler) {
		owner = handler;
	}

	@Override
	public void run() {
		owner.reader.onError(0x12, ErrorMessages.getErrorMessage(0x12));
	}

}
