/*
 * Extends BaseBean with nine strings, from ACCOUNTNO to TRANTYPE, each with one getter and one
 * setter that pass the value through unchanged; nothing here checks that the fields agree with one
 * another, so for example IDTYPE is never used to validate IDNUMBER.
 */
package com.eldabex.etc.android.entity;

import com.eldabex.basic.bean.BaseBean;

public class PushMsgVo extends BaseBean {
    /**
     * All nine fields are Strings, so values such as ACCOUNTNO or MESSAGEID keep leading zeros and
     * exact text as set, and any numeric comparison needs parsing by the caller; unset fields read
     * as null.
     */
    private String ACCOUNTNO;
    private String CONTENT;
    private String CORECUSTNO;
    private String CUSTNAME;
    private String IDNUMBER;
    private String IDTYPE;
    private String MESSAGEID;
    private String TITLE;
    private String TRANTYPE;

    public String getACCOUNTNO() {
        return ACCOUNTNO;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public String getCORECUSTNO() {
        return CORECUSTNO;
    }

    public String getCUSTNAME() {
        return CUSTNAME;
    }

    public String getIDNUMBER() {
        return IDNUMBER;
    }

    public String getIDTYPE() {
        return IDTYPE;
    }

    public String getMESSAGEID() {
        return MESSAGEID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getTRANTYPE() {
        return TRANTYPE;
    }

    public void setACCOUNTNO(String ACCOUNTNO) {
        this.ACCOUNTNO = ACCOUNTNO;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public void setCORECUSTNO(String CORECUSTNO) {
        this.CORECUSTNO = CORECUSTNO;
    }

    public void setCUSTNAME(String CUSTNAME) {
        this.CUSTNAME = CUSTNAME;
    }

    public void setIDNUMBER(String IDNUMBER) {
        this.IDNUMBER = IDNUMBER;
    }

    public void setIDTYPE(String IDTYPE) {
        this.IDTYPE = IDTYPE;
    }

    public void setMESSAGEID(String MESSAGEID) {
        this.MESSAGEID = MESSAGEID;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public void setTRANTYPE(String TRANTYPE) {
        this.TRANTYPE = TRANTYPE;
    }
}
