/*
 * Holds the status and message text of a reply, each stored and returned unchanged by its own
 * getter and setter.
 */
package com.eldabex.etc.android.entity.setting;

public class ChangePwdVo {

    private String MSG;
    private String STATUS;

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
