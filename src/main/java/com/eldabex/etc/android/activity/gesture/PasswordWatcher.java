/*
 * Shows VerifyPasswordActivity's clear button only while the password field holds text, and hides
 * it, keeping its space, when the field is empty.
 */
package com.eldabex.etc.android.activity.gesture;

import android.view.View;

import com.eldabex.sdk.base.util.StringUtils;
import com.eldabex.etc.utils.SimpleTextWatcher;

class PasswordWatcher extends SimpleTextWatcher {

    final VerifyPasswordActivity activity;

    PasswordWatcher(VerifyPasswordActivity verify) {
        this.activity = verify;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Runs on every edit, so deleting the last character hides the button straight away.
        if(StringUtils.isEmpty(s.toString())) {
            activity.clearView.setVisibility(View.INVISIBLE);
        }else {
            activity.clearView.setVisibility(View.VISIBLE);
        }
    }
}
