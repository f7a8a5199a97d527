/*
 * Holds ETC_HTML alongside MSG and STATUS as strings; the HTML text is stored and returned
 * unchanged, with no escaping or parsing here.
 */
package com.eldabex.etc.android.entity;

public class MyETCVo {
    private String ETC_HTML;
    private String MSG;
    private String STATUS;

    public String getETC_HTML() {
        return ETC_HTML;
    }

    public String getMSG() {
        return MSG;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setETC_HTML(String ETC_HTML) {
        this.ETC_HTML = ETC_HTML;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
