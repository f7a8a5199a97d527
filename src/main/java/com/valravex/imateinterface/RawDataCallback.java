package com.valravex.imateinterface;

import com.landicorp.robert.comm.api.CommCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Takes the answer to one command sent as it is (DeviceConnection.sendReceive).
 */
class RawDataCallback implements CommCallback {
	private final CountDownLatch latch = new CountDownLatch(1);
	private volatile byte[] answer;

	byte[] await(long timeoutMs) {
		try {
			latch.await(timeoutMs, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return answer;
	}

	@Override
	public void onDataSent() {
	}

	@Override
	public void onData(byte[] data) {
		answer = data;
		latch.countDown();
	}

	@Override
	public void onReceive(byte[] data) {
	}

	@Override
	public void onTimeout() {
		latch.countDown();
	}

	@Override
	public void onError(int code, String message) {
		latch.countDown();
	}
}
