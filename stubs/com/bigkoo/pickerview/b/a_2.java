/*
 * Stand-in for the picker library's options-picker builder (Android-PickerView, not served; the app
 * calls it by its shrunk names). The picker it builds is a plain list dialog: the wheel's colours,
 * sizes and looks set here have nothing to style in it.
 */
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.f.h_2;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

public class a_2 {
    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private OnOptionsSelectChangeListener changeListener;
    private String title;
    private int selected;

    public a_2(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    /** The title. */
    public a_2 a(String title) {
        this.title = title;
        return this;
    }

    /** The options chosen at first (first and second column). */
    public a_2 a(int option1, int option2) {
        this.selected = option1;
        return this;
    }

    /** Told of each choice as it is made. */
    public a_2 a(OnOptionsSelectChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    /** Background colour. */
    public a_2 a(int color) {
        return this;
    }

    /** Cancelable outside. */
    public a_2 a(boolean cancelable) {
        return this;
    }

    /** Cancel button colour. */
    public a_2 b(int color) {
        return this;
    }

    /** Cyclic wheels. */
    public a_2 b(boolean cyclic) {
        return this;
    }

    /** Text size. */
    public a_2 c(int size) {
        return this;
    }

    /** Divider colour. */
    public a_2 d(int color) {
        return this;
    }

    /** Outside background colour. */
    public a_2 e(int color) {
        return this;
    }

    /** Submit button colour. */
    public a_2 f(int color) {
        return this;
    }

    /** Centre text colour. */
    public a_2 g(int color) {
        return this;
    }

    /** Title background colour. */
    public a_2 h(int color) {
        return this;
    }

    /** Outer text colour. */
    public a_2 i(int color) {
        return this;
    }

    /** Builds the picker. */
    public h_2 a() {
        return new h_2(context, title, selected, selectListener, changeListener);
    }
}
