package com.eldabex.sdk.base.event.manager;

import android.content.Context;

import com.eldabex.sdk.base.db.support.EventFlusher;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * While started, writes the buffered event logs to their store once a minute, on one
 * low-priority thread, so that AresLogService finds them when it uploads.
 */
class LogManagerImpl implements LogManager {
	final Context context;
	private ScheduledExecutorService executor;
	private volatile boolean uploading;

	LogManagerImpl(Context context) {
		this.context = context;
	}

	@Override
	public synchronized void start() {
		if (executor == null) {
			executor = Executors.newSingleThreadScheduledExecutor(new LogThreadFactory(this));
			executor.scheduleWithFixedDelay(new Runnable() {
				@Override
				public void run() {
					uploading = true;
					EventFlusher.getInstance().flush();
					uploading = false;
				}
			}, 1, 1, TimeUnit.MINUTES);
		}
	}

	@Override
	public synchronized void stop() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}

	@Override
	public synchronized boolean isEnabled() {
		return executor != null;
	}

	@Override
	public boolean isUploading() {
		return uploading;
	}
}
