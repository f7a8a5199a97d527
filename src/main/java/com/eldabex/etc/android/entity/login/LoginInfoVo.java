/*
 * Gathers what a login returns into one object: user and organization strings, a status and a
 * message, two menu lists, lists of charges, rates, exchange rates and products, and a raw JSON
 * string. RateVo, ProductVo and MenuBVo are used without imports, so they sit in this same
 * package. Each accessor reads or writes one field, and lists are stored by reference and returned
 * as they are.
 */
package com.eldabex.etc.android.entity.login;

import com.eldabex.basic.bean.BaseBean;

import java.util.List;

public class LoginInfoVo extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Both menu lists start null and stay null until set, so callers should check before
     * iterating.
     */
    private List<MenuAVo> menuA;

    private List<MenuBVo> menuB;

    /**
     * jsonStr is kept apart from the other fields; setting it does not update them, and setting
     * them does not change it.
     */
    private String jsonStr;

    private String USER_NO;

    private String NAME;

    private String SEX_DESC;

    private String USER_TYP_DESC;

    private String ORG_ID;

    private String ORG_NAME;

    /**
     * STATUS and MSG are plain strings; this class does not decide what counts as success.
     */
    private String STATUS;

    private String MSG;

    /**
     * The last-login date and time default to empty strings rather than null, unlike the other
     * instance fields, so their getters return non-null until a setter is passed null.
     */
    private String LAST_LGN_DATE = "";

    private String LAST_LGN_TIME = "";

    private String ROLE_IDS;

    private String EXT_ORG_ID;

    /**
     * These four lists start null, and each setter replaces the whole list reference without
     * copying it.
     */
    private List<ChargeVo> charge;

    private List<RateVo> rate;

    private List<ExRateVo> exRate;

    private List<ProductVo> resFile;

    public List<ChargeVo> getCharge() {
        return charge;
    }

    public String getEXT_ORG_ID() {
        return EXT_ORG_ID;
    }

    public List<ExRateVo> getExRate() {
        return exRate;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public String getLAST_LGN_DATE() {
        return LAST_LGN_DATE;
    }

    public String getLAST_LGN_TIME() {
        return LAST_LGN_TIME;
    }

    public String getMSG() {
        return MSG;
    }

    public List<MenuAVo> getMenuA() {
        return menuA;
    }

    public List<MenuBVo> getMenuB() {
        return menuB;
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

    public String getROLE_IDS() {
        return ROLE_IDS;
    }

    public List<RateVo> getRate() {
        return rate;
    }

    public List<ProductVo> getResFile() {
        return resFile;
    }

    public String getSEX_DESC() {
        return SEX_DESC;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getUSER_NO() {
        return USER_NO;
    }

    public String getUSER_TYP_DESC() {
        return USER_TYP_DESC;
    }

    public void setCharge(List<ChargeVo> charge) {
        this.charge = charge;
    }

    public void setEXT_ORG_ID(String eXT_ORG_ID) {
        EXT_ORG_ID = eXT_ORG_ID;
    }

    public void setExRate(List<ExRateVo> exRate) {
        this.exRate = exRate;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public void setLAST_LGN_DATE(String lAST_LGN_DATE) {
        LAST_LGN_DATE = lAST_LGN_DATE;
    }

    public void setLAST_LGN_TIME(String lAST_LGN_TIME) {
        LAST_LGN_TIME = lAST_LGN_TIME;
    }

    public void setMSG(String mSG) {
        MSG = mSG;
    }

    public void setMenuA(List<MenuAVo> menuA) {
        this.menuA = menuA;
    }

    public void setMenuB(List<MenuBVo> menuB) {
        this.menuB = menuB;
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

    public void setROLE_IDS(String rOLE_IDS) {
        ROLE_IDS = rOLE_IDS;
    }

    public void setRate(List<RateVo> rate) {
        this.rate = rate;
    }

    public void setResFile(List<ProductVo> resFile) {
        this.resFile = resFile;
    }

    public void setSEX_DESC(String sEX_DESC) {
        SEX_DESC = sEX_DESC;
    }

    public void setSTATUS(String sTATUS) {
        STATUS = sTATUS;
    }

    public void setUSER_NO(String uSER_NO) {
        USER_NO = uSER_NO;
    }

    public void setUSER_TYP_DESC(String uSER_TYP_DESC) {
        USER_TYP_DESC = uSER_TYP_DESC;
    }

}
