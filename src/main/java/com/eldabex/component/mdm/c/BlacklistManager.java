/*
 * Holds the process-wide blacklist in a static list and answers lookups by package name.
 * loadBlacklist posts a query whose BlacklistLoadCallback passes the returned list to
 * updateBlacklist, so lookups see the old list until the reply arrives. getWarningHandler supplies
 * the WarningDialog used to alert the user.
 */
package com.eldabex.component.mdm.c;

import android.content.Context;

import com.eldabex.component.mdm.a.WarningDialog;
import com.eldabex.component.mdm.a.WarningHandler;
import com.eldabex.component.mdm.b.BlacklistApp;
import com.eldabex.component.mdm.b.BlacklistResponse;
import com.eldabex.sdk.base.http.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 黑名单管理器
 * 1、加载、更新黑名单
 * 2、检测应用是否为黑名单
 */
public class BlacklistManager {

    private static WarningHandler warningHandler = new WarningDialog();

    /**
     * Shared static list, refilled in place by updateBlacklist rather than reassigned.
     */
    private static List<BlacklistApp> blacklist = new ArrayList<>();

    /**
     * 检查应用是否在黑名单中
     *
     * @param packageName 应用包名
     * @return <true, 在黑名单中> <false, 不在黑名单中>
     */
    public static boolean isBlacklisted(String packageName) {
        // Linear scan by package name; packageName must not be null because equals is called on
        // it.
        for (BlacklistApp app : blacklist) {
            if (packageName.equals(app.getAPP_CODE())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查找黑名单应用：根据应用包名查找
     *
     * @param packageName 黑名单包名
     * @return 黑名单信息
     */
    public static BlacklistApp findBlacklistApp(String packageName) {
        // Returns the first entry whose package name matches, or null when none does.
        for (BlacklistApp app : blacklist) {
            if (packageName.equals(app.getAPP_CODE())) {
                return app;
            }
        }
        return null;
    }

    public static void updateBlacklist(List<BlacklistApp> list) {
        // A null list leaves the current blacklist unchanged; an empty list clears it.
        if (list != null) {
            blacklist.clear();
            blacklist.addAll(list);
        }
    }

    public static void loadBlacklist(Context appContext) {
        Map<String, Object> formData = new HashMap<>();
        formData.put("APP_TYPE", "0");    //应用类型：黑名单
        formData.put("APP_SYSTEM", "2");    //操作系统：Android
        Request request = Request.create(appContext, BlacklistResponse.class);
        request.setUrl("mars/deviceInfo/queryDeviceApps.do");
        request.setParams(formData);
        request.post(new BlacklistLoadCallback());
    }

    public static WarningHandler getWarningHandler() {
        return warningHandler;
    }

}
