/*
 * Creates threads for LogManagerImpl that are all named "LogManagerImpl" and run one step below
 * normal priority.
 */
package com.eldabex.sdk.base.event.manager;

import java.util.concurrent.ThreadFactory;

class LogThreadFactory implements ThreadFactory {

	final LogManagerImpl manager;

	LogThreadFactory(LogManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public Thread newThread(Runnable arg0) {
		Thread thread = new Thread(arg0);
		thread.setPriority(Thread.NORM_PRIORITY - 1);
		thread.setName("LogManagerImpl");
		return thread;
	}

}
