/*
 * Handles a tap on the arrears dialog by reading two status strings from the activity's arrears
 * object. If there is an arrears amount, it starts the activity's payment flow. If there is only a
 * toll list, it opens the order-record page in a WebViewActivity. Every handled case also
 * dismisses the activity's arrearsDialog.
 */
package com.eldabex.etc.android.activity;

import android.content.Intent;
import android.view.View;

class ArrearsActionListener implements View.OnClickListener {
    final MainActivity activity;

    ArrearsActionListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        // With no arrears object loaded, the tap does nothing and the dialog stays open.
        if (this.activity.arrears != null) {
            // Status "1"/"0" and status "1"/"1" both pay the arrears amount; a "0"/"0" pair falls
            // through every branch and leaves the dialog open.
            if ("1".equals(this.activity.arrears.getArrears_status()) && "0".equals(this.activity.arrears.getTollAmount_list_status())) {
                this.activity.commitPayment(this.activity.arrears.getArrears());
                this.activity.arrearsDialog.dismiss();
            } else if ("0".equals(this.activity.arrears.getArrears_status()) && "1".equals(this.activity.arrears.getTollAmount_list_status())) {
                Intent intent = new Intent(this.activity, WebViewActivity.class);
                // An empty title is passed, so WebViewActivity gets no caption from this screen.
                intent.putExtra("title", "");
                intent.putExtra("outsideUrl", "https://www.etc-portal.example/rw-market-base/1.0.0/etcPage/orders/orderRecord.html");
                this.activity.startActivity(intent);
                this.activity.arrearsDialog.dismiss();
            } else if ("1".equals(this.activity.arrears.getArrears_status()) && "1".equals(this.activity.arrears.getTollAmount_list_status())) {
                this.activity.commitPayment(this.activity.arrears.getArrears());
                this.activity.arrearsDialog.dismiss();
            }
        }
    }
}
