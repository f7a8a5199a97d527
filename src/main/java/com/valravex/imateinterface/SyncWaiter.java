/*
 * Makes a callback-driven call blocking. reset arms a fresh one-shot latch and clears the code to
 * -1, the caller then blocks in await, and a callback sets the code and calls signal.
 */
package com.valravex.imateinterface;

import java.util.concurrent.CountDownLatch;

class  SyncWaiter {
	private CountDownLatch latch = null;
	private int code = -1;
	private boolean waiting = false;
    private String result = null;
    public void setCode(int value) {
		this.code = value;
	}
    
    public int getCode() {
    	return this.code;
    }
    
	public CountDownLatch getLatch() {
		return this.latch;
	}

    public void reset() {
    	waiting = true;
    	// A CountDownLatch cannot be rearmed, so every wait needs reset first. Before the first
    	// reset, the latch is null.
    	this.latch = new CountDownLatch(1);
    	this.code = -1;
    	this.result = "";
    }

    public void await() {	
		try {
			this.latch.await();
		} catch (InterruptedException e)  {
			e.printStackTrace();
		}
		waiting = false;	
    }

    public void signal() {
    	this.latch.countDown();
    	return;
    }
}
