/*
 * Wraps outgoing bodies and unwraps incoming responses for the session channel, both keyed by
 * AppConfig.sessionKey. parseResponse adopts any new skey and token the server returns, so the
 * next buildChallenge encrypts and signs with them.
 */
package com.eldabex.sdk.base.session;

import com.eldabex.etc.utils.CicoEncUtil;
import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.security.crypto.ResponseDecoder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

public class DefaultSessionProtocol implements SessionProtocol {
    @Override
    public String buildChallenge(Request request, String body) {
        //添加session相关的信息
        String requestHead = request.nextRequestId();
        Map<String, String> sessionHeaders = new HashMap<>();
        sessionHeaders.put("requestHeadMsgId", requestHead);
        if(AppConfig.token != null) {
            sessionHeaders.put("MARS-TOKEN", AppConfig.token);
        }

        String skey = AppConfig.sessionKey;
        //构建密文
        String challenge = requestHead + AppConfig.token;
        String content = ResponseDecoder.encrypt(skey, body);
        challenge += content;
        String c64 = CicoEncUtil.encode(2, challenge);
        sessionHeaders.put("Challenge", c64);

        sessionHeaders.put("Content-Type", "application/json");
        request.addHeaders(sessionHeaders);
        return challenge;
    }

    @Override
    public String parseResponse(Request request, String rawResponse) {
        // Decoding must use the key in force before this response, and only afterwards may a
        // returned skey replace it.
        String plainResponse = ResponseDecoder.decode(AppConfig.sessionKey, rawResponse);
        JsonObject jsonObj = new JsonParser().parse(plainResponse).getAsJsonObject();
        if(jsonObj.has("skey")) {
            AppConfig.sessionKey = jsonObj.get("skey").getAsString();
            jsonObj.remove("skey");
        }
        if(jsonObj.has("token")) {
            AppConfig.token = jsonObj.get("token").getAsString();
            jsonObj.remove("token");
        }
        return jsonObj.toString();
    }
}
