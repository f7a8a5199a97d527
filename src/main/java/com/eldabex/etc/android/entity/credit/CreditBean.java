/*
 * Pairs an int logo with a type label; both are set at construction and can later be replaced by
 * setters.
 */
package com.eldabex.etc.android.entity.credit;

import com.eldabex.basic.bean.BaseBean;

/**
 * 证件类型的数据
 */
public class CreditBean extends BaseBean {

    private int logo;
    private String type;

    /**
     * This is the only constructor, so there is no no-argument form and callers must pass both
     * values.
     */
    public CreditBean(int logo, String type) {
        super();
        this.logo = logo;
        this.type = type;
    }

    public int getLogo() {
        return logo;
    }

    public String getType() {
        return type;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public void setType(String type) {
        this.type = type;
    }
}
