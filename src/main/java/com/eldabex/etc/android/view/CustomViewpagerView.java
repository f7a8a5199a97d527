/*
 * A ViewPager that takes over a touch gesture from its children once a single event moves more
 * than 10 px horizontally from the previous one. Any other events fall through to the pager's own
 * interception.
 */
package com.eldabex.etc.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewpagerView extends ViewPager {
    /**
     * X of the previous event in whole pixels, reset on each ACTION_DOWN.
     */
    private int lastX = 0;
    public CustomViewpagerView(Context context) {
        super(context);
    }

    public CustomViewpagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = (int) ev.getX();
        } else {
            int curX = (int) ev.getX();
            // The check is per event, not cumulative: 100 to 112 intercepts, but 100, 108, 116
            // never trips it because lastX follows each small step.
            if (Math.abs(curX - lastX) > 10) {
                return true;
            }
            lastX = curX;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
