/*
 * Picker confirm listener for the type choice in `DotListActivity`: stores the picked type, shows
 * it in the type label and re-queries dots with the current search key and city.
 */
package com.eldabex.etc.android.activity;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

class SecondOptionSelectListener implements OnOptionsSelectListener {
    final DotListActivity activity;

    SecondOptionSelectListener(DotListActivity dotListActivity) {
        this.activity = dotListActivity;
    }

    @Override // com.bigkoo.pickerview.listener.OnOptionsSelectListener
    public void onOptionsSelect(int options1, int options2, int options3, View view) {
        DotListActivity dotListActivity = this.activity;
        // `options1` is the row index into `typeList`, e.g. row 0 stores `typeList.get(0)`; the
        // other wheel indices are not used.
        dotListActivity.selectedType = dotListActivity.typeList.get(options1);
        this.activity.typeText.setText(this.activity.selectedType);
        DotListActivity host = this.activity;
        host.queryDots(host.searchKey, this.activity.selectedCity, this.activity.selectedType);
    }
}
