/*
 * Holds three strings, ITEM_TYP, LABEL and VALUE, whose plain accessors store and return them
 * unchanged with no validation.
 */
package com.eldabex.etc.android.entity.cache.dictionary;

import com.eldabex.basic.base.BaseVo;

/**
 * 字典表中的一项字典项
 */
public class DictionaryItemVo extends BaseVo {
    private static final long serialVersionUID = 1L;
    /**
     * Fields start null, and setters store whatever they receive, null included.
     */
    private String ITEM_TYP;
    private String LABEL;
    private String VALUE;
    public String getITEM_TYP() {
        return ITEM_TYP;
    }
    public String getLABEL() {
        return LABEL;
    }
    public String getVALUE() {
        return VALUE;
    }
    public void setITEM_TYP(String iTEM_TYP) {
        ITEM_TYP = iTEM_TYP;
    }
    public void setLABEL(String lABEL) {
        LABEL = lABEL;
    }
    public void setVALUE(String vALUE) {
        VALUE = vALUE;
    }
    
}
