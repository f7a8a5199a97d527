package com.eldabex.etc.android.activity;

/**
 * Picker selection listener whose callback does nothing, so the chosen option indices are ignored.
 */
class EmptyPickerListener implements com.bigkoo.pickerview.d.c_2 {

    final DotListActivity activity;

    EmptyPickerListener(DotListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int options1, int option2, int options3) {

    }
}
