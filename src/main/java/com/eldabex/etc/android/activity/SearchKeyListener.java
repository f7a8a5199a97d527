/*
 * Runs a service-dot search when Enter is pressed in the list activity's search box. It hides the
 * soft keyboard and stores the trimmed text into the activity's searchKey. Empty input only shows
 * a toast. Otherwise it calls queryDots with the key and the activity's selected city and type.
 */
package com.eldabex.etc.android.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eldabex.sdk.base.util.ToastUtils;

class SearchKeyListener implements View.OnKeyListener {

    final DotListActivity activity;

    SearchKeyListener(DotListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            activity.searchKey = activity.searchEdit.getText().toString().trim();
            if (TextUtils.isEmpty(activity.searchKey)) {
                ToastUtils.showShortToast(activity, "搜索框输入为空！");
            } else {
                activity.queryDots(activity.searchKey, activity.selectedCity, activity.selectedType);
            }
        }
        // Returning false leaves the key event unconsumed, so the view's own key handling still
        // runs.
        return false;
    }
}
