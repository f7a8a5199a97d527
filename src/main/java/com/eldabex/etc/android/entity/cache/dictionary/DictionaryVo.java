/*
 * Wraps a batch of dictionary entries together with a status and a message string, so one object
 * carries both the items and the outcome text.
 */
package com.eldabex.etc.android.entity.cache.dictionary;

import com.eldabex.basic.base.BaseVo;

import java.util.List;

public class DictionaryVo extends BaseVo {
    private static final long serialVersionUID = 1L;
    /**
     * Null until setLIST is called, so callers must check before iterating.
     */
    private List<DictionaryItemVo> LIST;
    private String MSG;
    private String STATUS;
    public List<DictionaryItemVo> getLIST() {
        return LIST;
    }
    public String getMSG() {
        return MSG;
    }
    public String getSTATUS() {
        return STATUS;
    }
    public void setLIST(List<DictionaryItemVo> lIST) {
        LIST = lIST;
    }
    public void setMSG(String mSG) {
        MSG = mSG;
    }
    public void setSTATUS(String sTATUS) {
        STATUS = sTATUS;
    }
}
