/*
 * Serializable record of a blacklisted app that holds its display name and its package name;
 * BlacklistManager matches entries by package name.
 */
package com.eldabex.component.mdm.b;

import java.io.Serializable;

/**
 * 黑名单应用信息
 * <p/>
 */
public class BlacklistApp implements Serializable {

    /**
     * 应用名称
     */
    private String APP_NAME;
    /**
     * 应用包名
     */
    private String APP_CODE;

    public BlacklistApp() {

    }

    public BlacklistApp(String appName, String appCode) {
        APP_NAME = appName;
        APP_CODE = appCode;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries are equal when their package names match, whatever their display names; any
        // other object falls back to identity comparison.
        if (o != null && o instanceof BlacklistApp) {
            BlacklistApp item = (BlacklistApp) o;
            return APP_CODE.equals(item.APP_CODE);
        }
        return super.equals(o);
    }

    public String getAPP_CODE() {
        return APP_CODE;
    }

    public String getAPP_NAME() {
        return APP_NAME;
    }

    public void setAPP_CODE(String app_code) {
        APP_CODE = app_code;
    }

    public void setAPP_NAME(String app_name) {
        APP_NAME = app_name;
    }
}
