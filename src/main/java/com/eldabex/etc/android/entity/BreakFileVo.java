/*
 * Adds one contentRange string to BaseBean; the getter returns it exactly as set, with no parsing
 * of the range.
 */
package com.eldabex.etc.android.entity;

import com.eldabex.basic.bean.BaseBean;

public class BreakFileVo extends BaseBean {
    private String contentRange;

    public String getContentRange() {
        return contentRange;
    }

    public void setContentRange(String contentRange) {
        this.contentRange = contentRange;
    }
}
