/*
 * Picker confirm listener for the city choice in `DotListActivity`: stores the picked city, shows
 * it in the city label and re-runs the dot query with the current search key and type.
 */
package com.eldabex.etc.android.activity;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

class FirstOptionSelectListener implements OnOptionsSelectListener {
    final DotListActivity activity;

    FirstOptionSelectListener(DotListActivity dotListActivity) {
        this.activity = dotListActivity;
    }

    @Override // com.bigkoo.pickerview.listener.OnOptionsSelectListener
    public void onOptionsSelect(int options1, int options2, int options3, View view) {
        DotListActivity dotListActivity = this.activity;
        // `options1` is the row index into `cityList`, e.g. confirming the third row stores
        // `cityList.get(2)`; the second and third wheel indices are ignored.
        dotListActivity.selectedCity = dotListActivity.cityList.get(options1);
        this.activity.cityText.setText(this.activity.selectedCity);
        DotListActivity host = this.activity;
        host.queryDots(host.searchKey, this.activity.selectedCity, this.activity.selectedType);
    }
}
