/*
 * Holds one record of three strings (content, creation time and type), read and written only
 * through plain accessors.
 */
package com.eldabex.etc.android.entity.cache.commondata;

import com.eldabex.basic.base.BaseVo;

/***
 * 字典公共表
 * 
 */
public class CommonDataVo extends BaseVo {

    private static final long serialVersionUID = 1L;
    /**
     * CREATE_TIME is kept as text, so any date parsing or comparison is left to callers.
     */
    private String CONTENT;
    private String CREATE_TIME;
    private String TYPE;
    public String getCONTENT() {
        return CONTENT;
    }
    public String getCREATE_TIME() {
        return CREATE_TIME;
    }
    public String getTYPE() {
        return TYPE;
    }
    public void setCONTENT(String cONTENT) {
        CONTENT = cONTENT;
    }
    public void setCREATE_TIME(String cREATE_TIME) {
        CREATE_TIME = cREATE_TIME;
    }
    public void setTYPE(String tYPE) {
        TYPE = tYPE;
    }

}
