/*
 * Holds six strings, APP_IS_UPDATE, the three APP_VERS values, MSG and STATUS, with a plain getter
 * and setter for each; nothing is compared, parsed or defaulted here, so every field is null until
 * its setter runs.
 */
package com.eldabex.etc.android.entity;

public class AppUpdateCheckVo {
    private String APP_IS_UPDATE;
    private String APP_VERS_LAST;
    private String APP_VERS_MAX;
    private String APP_VERS_URL;
    private String MSG;
    private String STATUS;

    public String getAPP_IS_UPDATE() {
        return APP_IS_UPDATE;
    }

    /**
     * The version values stay strings, so any ordering between APP_VERS_LAST and APP_VERS_MAX has
     * to be worked out by the caller.
     */
    public String getAPP_VERS_LAST() {
        return APP_VERS_LAST;
    }

    public String getAPP_VERS_MAX() {
        return APP_VERS_MAX;
    }

    public String getAPP_VERS_URL() {
        return APP_VERS_URL;
    }

    public String getMSG() {
        return MSG;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setAPP_IS_UPDATE(String APP_IS_UPDATE) {
        this.APP_IS_UPDATE = APP_IS_UPDATE;
    }

    public void setAPP_VERS_LAST(String APP_VERS_LAST) {
        this.APP_VERS_LAST = APP_VERS_LAST;
    }

    public void setAPP_VERS_MAX(String APP_VERS_MAX) {
        this.APP_VERS_MAX = APP_VERS_MAX;
    }

    public void setAPP_VERS_URL(String APP_VERS_URL) {
        this.APP_VERS_URL = APP_VERS_URL;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
