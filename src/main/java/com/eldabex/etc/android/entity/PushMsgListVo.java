/*
 * Extends BaseBean with one LIST of PushMsgVo entries, typed as ArrayList and returned as stored,
 * not copied.
 */
package com.eldabex.etc.android.entity;

import com.eldabex.basic.bean.BaseBean;

import java.util.ArrayList;

public class PushMsgListVo extends BaseBean {
    private ArrayList<PushMsgVo> LIST;

    public ArrayList<PushMsgVo> getLIST() {
        return LIST;
    }

    public void setLIST(ArrayList<PushMsgVo> LIST) {
        this.LIST = LIST;
    }
}
