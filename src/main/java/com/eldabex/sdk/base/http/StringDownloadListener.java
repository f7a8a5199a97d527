/*
 * Forwards a string download result to the CicoRequest's deliver. Success passes a null error with
 * the data; failure passes the RequestException and its message.
 */
package com.eldabex.sdk.base.http;

import com.eldabex.sdk.base.http.async.ApiResponse;
import com.eldabex.sdk.base.http.async.RequestException;
import com.eldabex.sdk.base.http.async.callback.TaskCallback;

class StringDownloadListener extends TaskCallback<String> {
	final CicoRequest request;

	StringDownloadListener(CicoRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(ApiResponse<String> response) {
		request.deliver(null, response.data);
	}

	@Override
	public void onError(RequestException err, String msg) {
		request.deliver(err, msg);
	}
}
