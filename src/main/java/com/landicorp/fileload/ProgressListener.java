/*
 * Receives copy-stream events from Commons Net and tracks the bytes transferred in whole KiB. The
 * event overload forwards the running total, the chunk size and the stream size, and lastProgress
 * keeps the latest count; for example, 5000 bytes gives 4.
 */
package com.landicorp.fileload;

import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;

/**
 * 进度监控类
 */
final class ProgressListener implements CopyStreamListener {
	private long lastProgress = 0;

	@Override
	public void bytesTransferred(CopyStreamEvent event) {
		bytesTransferred(event.getTotalBytesTransferred(), event.getBytesTransferred(), event.getStreamSize());
	}

	@Override
	public void bytesTransferred(final long downloaded, final int progress,
				  final long speed) {
		// 以KB为单位统计已传输量
		long newProgress = downloaded / 1024;
		for (long p = lastProgress; p < newProgress; p++) {
		}
		lastProgress = newProgress;
	}
}
