/*
 * Adapts a TaskCallback for a file download to a DownloadListener. It logs a NET_END or NET_FAIL
 * event for the request URL, then forwards success, failure and progress to the listener when one
 * was given.
 */
package com.eldabex.sdk.base.http;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.event.EventConfig;
import com.eldabex.sdk.base.event.EventReporter;
import com.eldabex.sdk.base.http.async.ApiResponse;
import com.eldabex.sdk.base.http.async.RequestException;
import com.eldabex.sdk.base.http.async.callback.TaskCallback;

import java.io.File;

class FileDownloadListener extends TaskCallback<File> {
	final CicoRequest request;
	final com.eldabex.sdk.base.http.callback.DownloadListener listener;

	FileDownloadListener(CicoRequest request, com.eldabex.sdk.base.http.callback.DownloadListener listener) {
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void onResponse(ApiResponse<File> response) {
		EventReporter.log(AppConfig.getContext(), EventConfig.LogCode.NET_END.toString(), request.url, EventConfig.LogModule.NET.toString(), "网络请求结束");
		if (listener != null) {
			listener.onSuccess(response.data);
		}
	}

	@Override
	public void onError(RequestException err, String msg) {
		EventReporter.log(AppConfig.getContext(), EventConfig.LogCode.NET_FAIL.toString(), request.url, EventConfig.LogModule.NET.toString(), "网络请求失败");
		if (listener != null) {
			// The listener always gets code 0 on failure; the text is the msg passed to onError.
			listener.onFailure(0, msg);
		}
	}

	@Override
	public void onProgress(long written, long total, boolean finished) {
		super.onProgress(written, total, finished);
		if (listener != null) {
			// The order is reversed here, with total first and written second: after 400 of 1000
			// bytes the listener receives (1000, 400).
			listener.onProgress(total, written);
		}
	}
}
