/*
 * Groups the arrears, arrears_status, MSG, STATUS and tollAmount_list_status strings with a list
 * of TollArrearsVo entries; every accessor passes values straight through, so nothing is summed,
 * checked or defaulted.
 */
package com.eldabex.etc.android.entity;

import java.util.List;

public class ArrearsVo {
    private String arrears;
    private String arrears_status;
    private String MSG;
    private String STATUS;
    private List<TollArrearsVo> tollAmount_list;
    private String tollAmount_list_status;

    public String getArrears() {
        return arrears;
    }

    public String getArrears_status() {
        return arrears_status;
    }

    public String getMSG() {
        return MSG;
    }

    public String getSTATUS() {
        return STATUS;
    }

    /**
     * Returns the very list that setTollAmount_list stored, not a copy, so a caller that adds or
     * removes entries changes this object too; it is null until set, and an empty list stays
     * empty.
     */
    public List<TollArrearsVo> getTollAmount_list() {
        return tollAmount_list;
    }

    public String getTollAmount_list_status() {
        return tollAmount_list_status;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public void setArrears_status(String arrears_status) {
        this.arrears_status = arrears_status;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setTollAmount_list(List<TollArrearsVo> tollAmount_list) {
        this.tollAmount_list = tollAmount_list;
    }

    public void setTollAmount_list_status(String tollAmount_list_status) {
        this.tollAmount_list_status = tollAmount_list_status;
    }
}
