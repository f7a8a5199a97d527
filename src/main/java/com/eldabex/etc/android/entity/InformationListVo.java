/*
 * Holds a LIST of InformationItem entries alongside HAS_NEXT, MSG and STATUS strings; HAS_NEXT is
 * kept as text rather than a boolean, so callers compare its value themselves, and LIST is
 * returned as stored, not copied.
 */
package com.eldabex.etc.android.entity;

import java.util.List;

public class InformationListVo {
    private String HAS_NEXT;
    private List<InformationItem> LIST;
    private String MSG;
    private String STATUS;

    public String getHAS_NEXT() {
        return HAS_NEXT;
    }

    public List<InformationItem> getLIST() {
        return LIST;
    }

    public String getMSG() {
        return MSG;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setHAS_NEXT(String HAS_NEXT) {
        this.HAS_NEXT = HAS_NEXT;
    }

    public void setLIST(List<InformationItem> LIST) {
        this.LIST = LIST;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
