/*
 * Forwards both error callbacks of a string HttpCallback to the owning CicoRequest's handleError.
 */
package com.eldabex.sdk.base.http;

import com.eldabex.sdk.base.http.core.ApiException;
import com.eldabex.sdk.base.http.core.ApiResponse;
import com.eldabex.sdk.base.http.core.callback.HttpCallback;

class StringResponseAdapter extends HttpCallback<String>{

    final CicoRequest request;

    StringResponseAdapter(CicoRequest request) {
        this.request = request;
    }

    @Override
    public void onError(ApiResponse<String> e) {
        // No exception is available here, so null is passed with the response body as the message.
        request.handleError(null, e.body);
    }

    @Override
    public void onError(ApiException e, String content) {
        request.handleError(e, content);
    }
}
