package com.eldabex.etc.android.adapter;

import android.text.Editable;

import com.eldabex.etc.utils.SimpleTextWatcher;

/**
 * Keeps a row's link as typed in its entry of the list.
 */
class MenuTextWatcher extends SimpleTextWatcher {

    final MenuBAdapter adapter;
    final int position;

    MenuTextWatcher(MenuBAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void afterTextChanged(Editable s) {
        adapter.items.get(position).setUrl(s.toString());
    }
}
