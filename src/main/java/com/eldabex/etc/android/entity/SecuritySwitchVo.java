/*
 * Holds six strings, APK_HASH, FINAN_STATUS, MSG, STATUS, SWITCH_STATUS and TRUCK_ETC_STATUS, with
 * plain pass-through accessors and no defaults.
 */
package com.eldabex.etc.android.entity;

public class SecuritySwitchVo {
    /**
     * APK_HASH is only stored and returned; no hash is computed or compared in this class, so any
     * check against it is done by the caller.
     */
    private String APK_HASH;
    private String FINAN_STATUS;
    private String MSG;
    private String STATUS;
    /**
     * The status fields are strings rather than booleans or enums, so callers compare their text,
     * and a never-set field reads as null.
     */
    private String SWITCH_STATUS;
    private String TRUCK_ETC_STATUS;

    public String getAPK_HASH() {
        return APK_HASH;
    }

    public String getFINAN_STATUS() {
        return FINAN_STATUS;
    }

    public String getMSG() {
        return MSG;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getSWITCH_STATUS() {
        return SWITCH_STATUS;
    }

    public String getTRUCK_ETC_STATUS() {
        return TRUCK_ETC_STATUS;
    }

    public void setAPK_HASH(String APK_HASH) {
        this.APK_HASH = APK_HASH;
    }

    public void setFINAN_STATUS(String FINAN_STATUS) {
        this.FINAN_STATUS = FINAN_STATUS;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setSWITCH_STATUS(String SWITCH_STATUS) {
        this.SWITCH_STATUS = SWITCH_STATUS;
    }

    public void setTRUCK_ETC_STATUS(String TRUCK_ETC_STATUS) {
        this.TRUCK_ETC_STATUS = TRUCK_ETC_STATUS;
    }
}
