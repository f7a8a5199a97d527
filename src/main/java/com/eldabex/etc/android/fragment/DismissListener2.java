/*
 * Click listener that only dismisses its dialog; the owner fragment and the button value are not
 * used.
 */
package com.eldabex.etc.android.fragment;

import android.content.DialogInterface;

class DismissListener2 implements DialogInterface.OnClickListener {
    final MyFragment owner;

    DismissListener2(MyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface z, int value) {
        z.dismiss();
    }
}
