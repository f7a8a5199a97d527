package com.eldabex.basic.adapter.common;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of a list row, found once by id.
 */
public class BaseViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    void findViews(View row, int[] ids) {
        for (int id : ids) {
            views.put(id, row.findViewById(id));
        }
    }

    public <V extends View> V findView(Class<V> type, int id) {
        return type.cast(views.get(id));
    }
}
