/*
 * Stand-in for the picker library's options picker (Android-PickerView, not served; the app calls it
 * by its shrunk names): a list dialog of the options; tapping one chooses it.
 */
package com.bigkoo.pickerview.f;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    private final Context context;
    private final String title;
    private int selected;
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private List<?> options = new ArrayList<>();

    public h_2(Context context, String title, int selected, OnOptionsSelectListener selectListener, OnOptionsSelectChangeListener changeListener) {
        this.context = context;
        this.title = title;
        this.selected = selected;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
    }

    /** The options, copied. */
    public void a(List<?> options) {
        this.options = new ArrayList<>(options);
    }

    /** Shows the picker. */
    public void j() {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
        new AlertDialog.Builder(context).setTitle(title).setSingleChoiceItems(items, selected, (dialog, which) -> {
            selected = which;
            if (changeListener != null) {
                changeListener.onOptionsSelectChanged(which, 0, 0);
            }
            dialog.dismiss();
            selectListener.onOptionsSelect(which, 0, 0, null);
        }).show();
    }
}
