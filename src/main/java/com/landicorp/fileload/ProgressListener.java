package com.landicorp.fileload;

import lib.ftp.client.transfer.listener.TransferListener;

/**
 * 进度监控类
 */
final class ProgressListener implements TransferListener {
	private long lastProgress = 0;

	@Override
	public void onProgress(final long downloaded, final int progress,
				  final long speed) {
		// 以KB为单位统计已传输量
		long newProgress = downloaded / 1024;
		// This loop has an empty body; it only walks from the last KB count to the new one.
		for (long p = lastProgress; p < newProgress; p++) {
		}
		// Keeps the KB count so the next callback starts from here.
		lastProgress = newProgress;
	}
}
