/*
 * Wraps a list of BannerVo entries with MSG and STATUS strings; getLIST returns the stored list
 * itself, so it is null until setLIST runs and shares any changes with callers.
 */
package com.eldabex.etc.android.entity;

import java.util.List;

public class BannerListVo {
    private List<BannerVo> LIST;
    private String MSG;
    private String STATUS;

    public List<BannerVo> getLIST() {
        return LIST;
    }

    public String getMSG() {
        return MSG;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setLIST(List<BannerVo> LIST) {
        this.LIST = LIST;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }
}
