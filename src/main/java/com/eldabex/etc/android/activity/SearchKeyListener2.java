/*
 * Key listener for the search box in `ServiceDotActivity`: on Enter it hides the soft keyboard,
 * then either searches the dots for the trimmed text or shows a toast that the box is empty.
 */
package com.eldabex.etc.android.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eldabex.sdk.base.util.ToastUtils;

class SearchKeyListener2 implements View.OnKeyListener {
    final ServiceDotActivity activity;

    SearchKeyListener2(ServiceDotActivity serviceDotActivity) {
        this.activity = serviceDotActivity;
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // 66 is `KeyEvent.KEYCODE_ENTER`; every other key passes through untouched. The method
        // returns false even after a search, so the event is never consumed.
        if (i != 66) {
            return false;
        }
        ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.getCurrentFocus().getWindowToken(), 2);
        String trim = this.activity.searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            ToastUtils.showShortToast(this.activity, "搜索框输入为空！");
        } else {
            ServiceDotActivity.searchDots(this.activity, trim);
        }
        return false;
    }
}
