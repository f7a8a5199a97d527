/*
 * Carries the result of a login as a set of string fields about the user, organization, roles and
 * login history, plus an optional JSON object. It extends DeviceStatus, so it also inherits
 * whatever state that type holds. No method computes anything: each accessor reads or writes one
 * field, so any checking of flags or counts happens in callers.
 */
package com.eldabex.etc.android.entity.login;

import com.eldabex.sdk.base.account.DeviceStatus;

import org.json.JSONObject;

public class AresLoginVo extends DeviceStatus {


    private static final long serialVersionUID = 1L;

    private String USER_NO;

    private String NAME;

    private String SEX_DESC;

    private String USER_TYP;

    private String ORG_ID;

    private String ORG_NAME;

    /**
     * REST_PWD_FLAG and LGN_FIRST_FLAG are flag values held as text; this class does not interpret
     * them.
     */
    private String REST_PWD_FLAG;

    /**
     * The date and time of the last login are kept in two separate strings, and combining them is
     * up to the caller.
     */
    private String LAST_LGN_DATE;

    private String LAST_LGN_TIME;

    /**
     * LGN_CNT is stored as a String, so a caller wanting a number must parse it and handle null or
     * non-numeric text.
     */
    private String LGN_CNT;

    private String LGN_FIRST_FLAG;

    /**
     * ROLE_IDS is one string; if it holds several ids, splitting them is the caller's job.
     */
    private String ROLE_IDS;

    private String EXT_ORG_ID;

    private String CONCURRENCY_RESULT;

    private String PASSWORD;

    /**
     * jsonOb starts null and is set only through setJsonOb; getJsonOb returns that same object,
     * not a copy.
     */
    private JSONObject jsonOb = null;

    public String getCONCURRENCY_RESULT() {
        return CONCURRENCY_RESULT;
    }


    public String getEXT_ORG_ID() {
        return EXT_ORG_ID;
    }


    public JSONObject getJsonOb() {
        return jsonOb;
    }


    public String getLAST_LGN_DATE() {
        return LAST_LGN_DATE;
    }


    public String getLAST_LGN_TIME() {
        return LAST_LGN_TIME;
    }


    public String getLGN_CNT() {
        return LGN_CNT;
    }


    public String getLGN_FIRST_FLAG() {
        return LGN_FIRST_FLAG;
    }


    public String getNAME() {
        return NAME;
    }


    public String getORG_ID() {
        return ORG_ID;
    }


    public String getORG_NAME() {
        return ORG_NAME;
    }


    public String getPASSWORD() {
        return PASSWORD;
    }


    public String getREST_PWD_FLAG() {
        return REST_PWD_FLAG;
    }


    public String getROLE_IDS() {
        return ROLE_IDS;
    }


    public String getSEX_DESC() {
        return SEX_DESC;
    }


    public String getUSER_NO() {
        return USER_NO;
    }


    public String getUSER_TYP() {
        return USER_TYP;
    }


    public void setCONCURRENCY_RESULT(String cONCURRENCY_RESULT) {
        CONCURRENCY_RESULT = cONCURRENCY_RESULT;
    }


    public void setEXT_ORG_ID(String eXT_ORG_ID) {
        EXT_ORG_ID = eXT_ORG_ID;
    }


    public void setJsonOb(JSONObject jsonOb) {
        this.jsonOb = jsonOb;
    }


    public void setLAST_LGN_DATE(String lAST_LGN_DATE) {
        LAST_LGN_DATE = lAST_LGN_DATE;
    }


    public void setLAST_LGN_TIME(String lAST_LGN_TIME) {
        LAST_LGN_TIME = lAST_LGN_TIME;
    }


    public void setLGN_CNT(String lGN_CNT) {
        LGN_CNT = lGN_CNT;
    }


    public void setLGN_FIRST_FLAG(String lGN_FIRST_FLAG) {
        LGN_FIRST_FLAG = lGN_FIRST_FLAG;
    }


    public void setNAME(String nAME) {
        NAME = nAME;
    }


    public void setORG_ID(String oRG_ID) {
        ORG_ID = oRG_ID;
    }


    public void setORG_NAME(String oRG_NAME) {
        ORG_NAME = oRG_NAME;
    }


    public void setPASSWORD(String pASSWORD) {
        PASSWORD = pASSWORD;
    }


    public void setREST_PWD_FLAG(String rEST_PWD_FLAG) {
        REST_PWD_FLAG = rEST_PWD_FLAG;
    }


    public void setROLE_IDS(String rOLE_IDS) {
        ROLE_IDS = rOLE_IDS;
    }


    public void setSEX_DESC(String sEX_DESC) {
        SEX_DESC = sEX_DESC;
    }


    public void setUSER_NO(String uSER_NO) {
        USER_NO = uSER_NO;
    }


    public void setUSER_TYP(String uSER_TYP) {
        USER_TYP = uSER_TYP;
    }


}
