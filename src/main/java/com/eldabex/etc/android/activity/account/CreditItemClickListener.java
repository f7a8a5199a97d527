/*
 * Reacts to taps on the credit card list. A tap counts only on the item the adapter already marks
 * as selected, and then the screen switches from the selection menus to the detail view.
 */
package com.eldabex.etc.android.activity.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldabex.etc.R;

class CreditItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CreditSelectActivity activity;

    CreditItemClickListener(CreditSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The selected position is the one CreditTypeSelectListener stored, so taps on any other
        // row do nothing.
        if (activity.cardAdapter.getSelectedPosition() == position) {
            activity.menuTop.setVisibility(View.GONE);
            activity.menuBottom.setVisibility(View.GONE);
            activity.detailScroll.setVisibility(View.VISIBLE);
            activity.applyButton.setVisibility(View.VISIBLE);
            TextView subtitleView = (TextView) activity.findViewById(R.id.cc_tv_sub_title);
            subtitleView.setText("信用卡");
        }
    }
}
