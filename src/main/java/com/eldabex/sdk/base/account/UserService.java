package com.eldabex.sdk.base.account;

import android.content.Context;

import com.eldabex.sdk.base.config.AppConfig;
import com.eldabex.sdk.base.http.Request;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's account on the server.
 */
public class UserService {
    private static final UserService instance = new UserService();

    public static UserService getInstance() {
        return instance;
    }

    /** Ends the user's session on the server (path, e.g. "mars/login/ClientLogout.do") and here. */
    public void logout(Context context, String path, String identity, ResponseCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("USER_ID", AppConfig.Identity.userId);
        params.put("IDENTITY", identity);
        Request request = Request.create(context, String.class);
        request.setUrl(path);
        request.setParams(params);
        request.post(callback);
        AppConfig.clear();
    }
}
