/*
 * Picker change listener for `DotListActivity` that does nothing when a wheel moves; the held
 * activity is not used.
 */
package com.eldabex.etc.android.activity;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;

class NoOpPickerListener implements OnOptionsSelectChangeListener {
    final DotListActivity activity;

    NoOpPickerListener(DotListActivity dotListActivity) {
        this.activity = dotListActivity;
    }

    @Override // com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener
    public void onOptionsSelectChanged(int options1, int options2, int options3) {
    }
}
