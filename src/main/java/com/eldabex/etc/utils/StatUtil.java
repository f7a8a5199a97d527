/*
 * Sends analytics events to Baidu Mobile Stat tagged with the user id and login state, and has two
 * switches that always return false.
 */
package com.eldabex.etc.utils;

import com.baidu.mobstat.StatService;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.core.app.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class StatUtil {
    public static void logEvent(String event) {
        if (event == null || event.isEmpty()) {
            return;
        }
        // Missing user info gives an empty user id, and the login state becomes "1" or "0".
        String userId = MyApplication.getInstance().getUserInfo() != null ? MyApplication.getInstance().getUserInfo().getUSER_ID() : "";
        String loggedin = MyApplication.getInstance().isLoggedIn() ? "1" : "0";
        Map<String, String> extra = new HashMap<>();
        extra.put("用户ID", userId);
        extra.put("已登录", loggedin);
        // Each event is sent with an empty label and a count of 1.
        StatService.onEvent(BaseApplication.getInstance(), event, "", 1, extra);
    }

    public static boolean shouldSkipStat() {
        return false;
    }

    public static boolean isDebugOff() {
        return false;
    }
}
