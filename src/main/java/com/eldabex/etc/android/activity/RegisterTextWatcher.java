package com.eldabex.etc.android.activity;

import android.text.Editable;
import android.text.Selection;

import com.eldabex.etc.utils.SimpleTextWatcher;

/**
 * 光标移至最后
 */
class RegisterTextWatcher extends SimpleTextWatcher {

        final NewRegisterActivity activity;

        RegisterTextWatcher(NewRegisterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);
            Selection.setSelection(editable, editable.length());
        }
}
