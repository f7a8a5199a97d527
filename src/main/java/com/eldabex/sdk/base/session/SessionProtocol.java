/*
 * Contract for encrypting a request body into session headers and decrypting a session response.
 */
package com.eldabex.sdk.base.session;

import com.eldabex.sdk.base.http.Request;

/**
 * 会话协议
 */
public interface SessionProtocol {
    String buildChallenge(Request request, String sessionCipher);
    String parseResponse(Request request, String rawResponse);
}
