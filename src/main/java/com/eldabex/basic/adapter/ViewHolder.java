/*
 * Caches the child views of one list row by view id, so binding code can fetch them without
 * searching the layout again.
 */
package com.eldabex.basic.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import java.util.HashMap;

/*
 * 通用列表项绑定
 */
public class ViewHolder {

    @SuppressLint("UseSparseArrays")
    HashMap<Integer, View> views = new HashMap<Integer, View>();
    HashMap<String,Object> tags = new HashMap<String,Object>();

    /**
     * 绑定列表项视图控件
     *
     * @param viewId
     * @param view
     */
    public void setView(int viewId, View view) {
        // A null view, for an id missing from the layout, is stored as well; a repeated id
        // overwrites the earlier entry.
        this.views.put(viewId, view);
    }

    /**
     * 根据控件ID获取控件
     *
     * @param clz
     * @param viewId
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T findView(Class<T> clz, int viewId) {
        // The clz argument only fixes T, so a wrong type fails at the caller's assignment, and an
        // unknown id returns null.
        return (T) this.views.get(viewId);
    }

}
