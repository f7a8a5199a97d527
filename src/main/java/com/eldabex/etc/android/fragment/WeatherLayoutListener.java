/*
 * One-shot layout listener. Once contentLayout has a measured width, it sets sexIcon's left margin
 * from the owner's screenWidth and itemSize.
 */
package com.eldabex.etc.android.fragment;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class WeatherLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final HomeFragment2 owner;
    final RelativeLayout.LayoutParams params;

    WeatherLayoutListener(HomeFragment2 owner, RelativeLayout.LayoutParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void onGlobalLayout() {
        // 防止多次调用
        owner.contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Reduces to about contentWidth / 2 - itemSize * 3: with screenWidth 1080, a content width
        // of 1000 and itemSize 100, it gives 540 - 300 - 40 = 200.
        params.setMargins(owner.screenWidth / 2 - owner.itemSize * 3 - (owner.screenWidth / 2 - owner.contentLayout.getWidth() / 2), 0, 0, 0);
        owner.sexIcon.setLayoutParams(params);
    }
}
