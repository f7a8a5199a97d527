/*
 * Stand-in for the popup of the bubble-layout library (com.yuyh.library), which no registry serves:
 * a PopupWindow with only the members the app calls.
 */
package com.yuyh.library;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class AnchorPopup extends PopupWindow {

    public AnchorPopup(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Shows the popup beside the anchor on the given side; offset is the shift along that side as
     * a fraction of the anchor's width.
     */
    public void showAtAnchor(View anchor, int gravity, float offset) {
        showAsDropDown(anchor, (int) (offset * anchor.getWidth()), 0, gravity);
    }
}
