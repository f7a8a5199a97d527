/*
 * Holds one card record as six string fields, among them account, card number, business type,
 * creation time and a picture URL, with plain accessors and no derived values.
 */
package com.eldabex.etc.android.entity.cache.opencard;

import com.eldabex.basic.base.BaseVo;

public class CardVo extends BaseVo {
    private static final long serialVersionUID = 1L;
    private String ACCOUNT;
    /**
     * BASIC_INFO is one opaque string that this class does not parse or split.
     */
    private String BASIC_INFO;
    private String BUSI_TYPE;
    /**
     * CARD_NO is a String, so leading zeros survive.
     */
    private String CARD_NO;
    /**
     * CREATE_TIME stays text, so sorting by it compares characters, not instants.
     */
    private String CREATE_TIME;
    private String PIC_URL;

    public String getACCOUNT() {
        return ACCOUNT;
    }

    public String getBASIC_INFO() {
        return BASIC_INFO;
    }

    public String getBUSI_TYPE() {
        return BUSI_TYPE;
    }

    public String getCARD_NO() {
        return CARD_NO;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public String getPIC_URL() {
        return PIC_URL;
    }

    public void setACCOUNT(String aCCOUNT) {
        ACCOUNT = aCCOUNT;
    }

    public void setBASIC_INFO(String bASIC_INFO) {
        BASIC_INFO = bASIC_INFO;
    }

    public void setBUSI_TYPE(String bUSI_TYPE) {
        BUSI_TYPE = bUSI_TYPE;
    }

    public void setCARD_NO(String cARD_NO) {
        CARD_NO = cARD_NO;
    }

    public void setCREATE_TIME(String cREATE_TIME) {
        CREATE_TIME = cREATE_TIME;
    }

    public void setPIC_URL(String pIC_URL) {
        PIC_URL = pIC_URL;
    }

}
