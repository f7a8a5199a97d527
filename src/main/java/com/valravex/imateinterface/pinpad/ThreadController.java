package com.valravex.imateinterface.pinpad;

import java.util.concurrent.CountDownLatch;

/**
 * Turns a reader callback into a blocking call for BluetoothPinpad: begin before the request,
 * waitForResult after it; the callback sets the flag (0 success, 1 failure) and the result, then
 * signals.
 */
class ThreadController {
	private CountDownLatch latch = new CountDownLatch(1);
	private volatile int flag = -1;
	volatile Object result;

	void begin() {
		latch = new CountDownLatch(1);
		flag = -1;
		result = null;
	}

	void waitForResult() {
		try {
			latch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	int getFlag() {
		return flag;
	}

	void setFlag(int flag) {
		this.flag = flag;
	}

	void signal() {
		latch.countDown();
	}
}
