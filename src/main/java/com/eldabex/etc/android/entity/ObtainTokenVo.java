/*
 * Holds existsFlag, MSG, STATUS and TOKEN strings with plain accessors; existsFlag alone is in
 * lower camel case, matching the property name that LoginVo's getExistsFlag exposes for its
 * EXISTSFLAG field.
 */
package com.eldabex.etc.android.entity;

public class ObtainTokenVo {
    /**
     * 用户已存在的标志
     */
    private String existsFlag;
    private String MSG;

    public String getExistsFlag() {
        return existsFlag;
    }

    public String getMSG() {
        return MSG;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    public void setExistsFlag(String existsFlag) {
        this.existsFlag = existsFlag;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setTOKEN(String TOKEN) {
        this.TOKEN = TOKEN;
    }

    private String STATUS;
    private String TOKEN;
}
