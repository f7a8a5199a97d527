/*
 * Copies the current selection into the card adapter so the list can mark that row.
 * CreditItemClickListener later compares taps against this stored position.
 */
package com.eldabex.etc.android.activity.account;

import android.view.View;
import android.widget.AdapterView;

class CreditTypeSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    final CreditSelectActivity activity;

    CreditTypeSelectListener(CreditSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        System.out.println(position);
        activity.cardAdapter.setSelectedPosition(position);
        // Redraw the list so the new selected position shows.
        activity.cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        System.out.println("not");
    }
}
