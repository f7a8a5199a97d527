/*
 * Holds one exchange-rate quote as eight strings: the currency name, the buying, selling, cash
 * buying, cash selling and middle rates, and the publish date and time. Only accessors exist, so
 * no rate is checked or derived here.
 */
package com.eldabex.etc.android.entity.login;

import com.eldabex.basic.bean.BaseBean;

/***
 * 汇率
 */
public class ExRateVo extends BaseBean {
    private static final long serialVersionUID = 1L;
    /**
     * The rates are Strings, so arithmetic needs parsing first; comparing two of them as strings
     * orders them by characters, so "10.5" sorts before "9.8".
     */
    private String BUYINGRATE;
    private String CASHBUYINGRATE;
    private String CASHSELLINGRATE;
    private String CURRENCYNAME;
    private String MIDDLERATE;
    /**
     * Date and time are split into two fields with no combined getter.
     */
    private String PUBLISHDATE;
    private String PUBLISHTIME;
    private String SELLINGRATE;

    public String getBUYINGRATE() {
        return BUYINGRATE;
    }

    public String getCASHBUYINGRATE() {
        return CASHBUYINGRATE;
    }

    public String getCASHSELLINGRATE() {
        return CASHSELLINGRATE;
    }

    public String getCURRENCYNAME() {
        return CURRENCYNAME;
    }

    public String getMIDDLERATE() {
        return MIDDLERATE;
    }

    public String getPUBLISHDATE() {
        return PUBLISHDATE;
    }

    public String getPUBLISHTIME() {
        return PUBLISHTIME;
    }

    public String getSELLINGRATE() {
        return SELLINGRATE;
    }

    public void setBUYINGRATE(String bUYINGRATE) {
        BUYINGRATE = bUYINGRATE;
    }

    public void setCASHBUYINGRATE(String cASHBUYINGRATE) {
        CASHBUYINGRATE = cASHBUYINGRATE;
    }

    public void setCASHSELLINGRATE(String cASHSELLINGRATE) {
        CASHSELLINGRATE = cASHSELLINGRATE;
    }

    public void setCURRENCYNAME(String cURRENCYNAME) {
        CURRENCYNAME = cURRENCYNAME;
    }

    public void setMIDDLERATE(String mIDDLERATE) {
        MIDDLERATE = mIDDLERATE;
    }

    public void setPUBLISHDATE(String pUBLISHDATE) {
        PUBLISHDATE = pUBLISHDATE;
    }

    public void setPUBLISHTIME(String pUBLISHTIME) {
        PUBLISHTIME = pUBLISHTIME;
    }

    public void setSELLINGRATE(String sELLINGRATE) {
        SELLINGRATE = sELLINGRATE;
    }

}
