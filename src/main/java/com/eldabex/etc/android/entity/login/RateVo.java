/*
 * Carries one product rate record as a flat set of text fields, each read and written by its own
 * getter and setter with no parsing or checks.
 */
package com.eldabex.etc.android.entity.login;

import com.eldabex.basic.bean.BaseBean;

public class RateVo extends BaseBean {
    private static final long serialVersionUID = 1L;
    private String CCY_CODE;
    private String PROD_CLASS;
    private String PROD_CODE;
    /**
     * Amounts, rates, dates and times are all kept as String, so callers must parse them and must
     * handle null for any field that was never set.
     */
    private String PROD_DATE;
    private String PROD_DESC;
    private String PROD_MINI_AMT;
    private String PROD_MINI_DESC;
    private String PROD_MONT_YEAR;
    private String PROD_NAME;
    /**
     * Kept apart from PROD_NAME; neither setter fills the other, so each must be set on its own.
     */
    private String PROD_NAME_EN;
    private String PROD_RATE;
    private String PUBLISHTIME;

    public String getCCY_CODE() {
        return this.CCY_CODE;
    }

    public String getPROD_CLASS() {
        return this.PROD_CLASS;
    }

    public String getPROD_CODE() {
        return this.PROD_CODE;
    }

    public String getPROD_DATE() {
        return this.PROD_DATE;
    }

    public String getPROD_DESC() {
        return this.PROD_DESC;
    }

    public String getPROD_MINI_AMT() {
        return this.PROD_MINI_AMT;
    }

    public String getPROD_MINI_DESC() {
        return this.PROD_MINI_DESC;
    }

    public String getPROD_MONT_YEAR() {
        return this.PROD_MONT_YEAR;
    }

    public String getPROD_NAME() {
        return this.PROD_NAME;
    }

    public String getPROD_NAME_EN() {
        return this.PROD_NAME_EN;
    }

    /**
     * Returns the rate text exactly as it was stored. No number conversion or rounding happens
     * here, so a value set as 3.25 comes back as that same string.
     */
    public String getPROD_RATE() {
        return this.PROD_RATE;
    }

    public String getPUBLISHTIME() {
        return this.PUBLISHTIME;
    }

    public void setCCY_CODE(String val) {
        this.CCY_CODE = val;
    }

    public void setPROD_CLASS(String val) {
        this.PROD_CLASS = val;
    }

    public void setPROD_CODE(String val) {
        this.PROD_CODE = val;
    }

    public void setPROD_DATE(String val) {
        this.PROD_DATE = val;
    }

    public void setPROD_DESC(String val) {
        this.PROD_DESC = val;
    }

    public void setPROD_MINI_AMT(String val) {
        this.PROD_MINI_AMT = val;
    }

    public void setPROD_MINI_DESC(String val) {
        this.PROD_MINI_DESC = val;
    }

    public void setPROD_MONT_YEAR(String val) {
        this.PROD_MONT_YEAR = val;
    }

    public void setPROD_NAME(String val) {
        this.PROD_NAME = val;
    }

    public void setPROD_NAME_EN(String val) {
        this.PROD_NAME_EN = val;
    }

    public void setPROD_RATE(String val) {
        this.PROD_RATE = val;
    }

    /**
     * Stores the reference as given, with no format check, so any text, an empty string or null is
     * accepted.
     */
    public void setPUBLISHTIME(String val) {
        this.PUBLISHTIME = val;
    }
}
