/*
 * Handles the reply to HttpRequest.uploadStream the same way as GET and POST. Failures reach
 * handleError with the generic failure text, and a new Exception when e is null. A success passes
 * the body as the message.
 */
package com.eldabex.sdk.base.http;

import com.eldabex.sdk.base.http.client.ApiException;
import com.eldabex.sdk.base.http.client.HttpCall;
import com.eldabex.sdk.base.login.callback.Response;
import com.eldabex.sdk.base.login.callback.ResponseHandler;

class UploadCallback extends ResponseHandler {
	final HttpRequest request;

	UploadCallback(HttpRequest request) {
		this.request = request;
	}

	@Override
	public void onResponse(HttpCall request1, Response response, ApiException e) {
		if (response == null || !response.isSuccess()) {
			if (e != null) {
				request.handleError(e, "网络请求失败");
			} else {
				request.handleError(new Exception("网络请求失败"),	"网络请求失败");
			}
			return;
		}
		request.handleError(e, response.getBody());
	}
}
