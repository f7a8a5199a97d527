/*
 * Carries the account fields described below, such as ids, the INVITION_CODE pair, times, a
 * deposit amount and a phone number, together with MSG and STATUS, all as strings; every accessor
 * passes its value straight through, so times and amounts are never parsed here and every field is
 * null until set.
 */
package com.eldabex.etc.android.entity;

/**
 * 登录返回实体vo
 */
public class LoginVo {
    /**
     * 客户号
     */
    private String ALLIN_USER_ID;
    /**
     * 用户已存在的标志
     */
    private String EXISTSFLAG;
    /**
     * 头像
     */
    private String HEAD_IMG;
    /**
     * 邀请码
     */
    private String INVITION_CODE;
    /**
     * 最后登录时间
     */
    private String LASTLOGIN_DTIME;
    /**
     * MSG, SELF_INVITION_CODE and STATUS carry no description of their own; like every field here
     * they are plain strings with matching getters and setters.
     */
    private String MSG;
    /**
     * 保证金金额
     */
    private String NORMAL_DEPOSIT;
    /**
     * 手机号码
     */
    private String PHONE_NUM;
    /**
     * 用户注册渠道
     */
    private String REGIST_CHANNEL;
    /**
     * 注册时间
     */
    private String REGIST_DTIME;
    private String SELF_INVITION_CODE;
    private String STATUS;
    /**
     * 资料变更时间
     */
    private String UPDATE_DATE;
    /**
     * 用户ID
     */
    private String USER_ID;
    /**
     * 用户名
     */
    private String USER_NAME;

    public String getALLIN_USER_ID() {
        return ALLIN_USER_ID;
    }

    /**
     * The accessors for EXISTSFLAG are getExistsFlag and setExistsFlag rather than the field's own
     * spelling, so under JavaBeans naming the property reads as existsFlag, the same name the
     * field has in ObtainTokenVo.
     */
    public String getExistsFlag() {
        return EXISTSFLAG;
    }

    public String getHEAD_IMG() {
        return HEAD_IMG;
    }

    public String getINVITION_CODE() {
        return INVITION_CODE;
    }

    /**
     * LASTLOGIN_DTIME, REGIST_DTIME and UPDATE_DATE are stored as given; no date format is
     * enforced, so any parsing must match whatever text was set.
     */
    public String getLASTLOGIN_DTIME() {
        return LASTLOGIN_DTIME;
    }

    public String getMSG() {
        return MSG;
    }

    /**
     * The deposit amount comes back as the raw string, so arithmetic needs conversion first, for
     * example new BigDecimal("100.00"), which fails on null or non-numeric text.
     */
    public String getNORMAL_DEPOSIT() {
        return NORMAL_DEPOSIT;
    }

    public String getPHONE_NUM() {
        return PHONE_NUM;
    }

    public String getREGIST_CHANNEL() {
        return REGIST_CHANNEL;
    }

    public String getREGIST_DTIME() {
        return REGIST_DTIME;
    }

    public String getSELF_INVITION_CODE() {
        return SELF_INVITION_CODE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getUPDATE_DATE() {
        return UPDATE_DATE;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public String getUSER_NAME() {
        return USER_NAME;
    }

    public void setALLIN_USER_ID(String ALLIN_USER_ID) {
        this.ALLIN_USER_ID = ALLIN_USER_ID;
    }

    public void setExistsFlag(String EXISTSFLAG) {
        this.EXISTSFLAG = EXISTSFLAG;
    }

    public void setHEAD_IMG(String HEAD_IMG) {
        this.HEAD_IMG = HEAD_IMG;
    }

    public void setINVITION_CODE(String INVITION_CODE) {
        this.INVITION_CODE = INVITION_CODE;
    }

    public void setLASTLOGIN_DTIME(String LASTLOGIN_DTIME) {
        this.LASTLOGIN_DTIME = LASTLOGIN_DTIME;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }

    public void setNORMAL_DEPOSIT(String NORMAL_DEPOSIT) {
        this.NORMAL_DEPOSIT = NORMAL_DEPOSIT;
    }

    public void setPHONE_NUM(String PHONE_NUM) {
        this.PHONE_NUM = PHONE_NUM;
    }

    public void setREGIST_CHANNEL(String REGIST_CHANNEL) {
        this.REGIST_CHANNEL = REGIST_CHANNEL;
    }

    public void setREGIST_DTIME(String REGIST_DTIME) {
        this.REGIST_DTIME = REGIST_DTIME;
    }

    public void setSELF_INVITION_CODE(String SELF_INVITION_CODE) {
        this.SELF_INVITION_CODE = SELF_INVITION_CODE;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setUPDATE_DATE(String UPDATE_DATE) {
        this.UPDATE_DATE = UPDATE_DATE;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public void setUSER_NAME(String USER_NAME) {
        this.USER_NAME = USER_NAME;
    }
}
