/*
 * Holds subCode, subMsg, MYCENTER_FORM, MSG and STATUS strings plus a Gson JsonObject named data,
 * each with a plain getter and setter.
 */
package com.eldabex.etc.android.entity;

import com.google.gson.JsonObject;

public class WalletIsOpenVo {

    private String subCode;
    private String subMsg;
    private String MYCENTER_FORM;
    /**
     * data keeps its contents as an unparsed Gson tree, and getData returns that same object, so a
     * caller that adds or removes members changes this holder; it is null until set.
     */
    private JsonObject data;
    private String MSG;
    private String STATUS;

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }

    public String getMYCENTER_FORM() {
        return MYCENTER_FORM;
    }

    public void setMYCENTER_FORM(String MYCENTER_FORM) {
        this.MYCENTER_FORM = MYCENTER_FORM;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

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
