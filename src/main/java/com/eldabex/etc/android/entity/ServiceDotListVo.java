/*
 * Holds the CITY and TYPE strings with a LIST of ServiceDotVo entries and MSG and STATUS; LIST is
 * returned as stored, not copied.
 */
package com.eldabex.etc.android.entity;

import java.util.List;

public class ServiceDotListVo {
    private String CITY;//请求查服务点的城市
    private String TYPE;//服务点类别
    private List<ServiceDotVo> LIST;//服务点json列表
    private String MSG;
    private String STATUS;

    public String getCITY() {
        return CITY;
    }

    public List<ServiceDotVo> getLIST() {
        return LIST;
    }

    public String getMSG() {
        return MSG;
    }

    public String getSTATUS() {
        return STATUS;
    }

    /**
     * TYPE is read through getType but written through setTYPE, so under JavaBeans naming the two
     * accessors form different properties, type and TYPE.
     */
    public String getType() {
        return TYPE;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public void setLIST(List<ServiceDotVo> LIST) {
        this.LIST = LIST;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }
}
