/*
 * Watches paging in `GuideActivity` so that the enter button is visible only on the last guide
 * page; the other two callbacks only print diagnostics.
 */
package com.eldabex.etc.android.activity;

import androidx.viewpager.widget.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity guideActivity) {
        this.activity = guideActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        System.out.println("position:" + position);
        // With four guide views, position 3 shows the button (0 is `View.VISIBLE`), while
        // positions 0 to 2 hide it (8 is `View.GONE`).
        if (position == this.activity.guideViews.size() - 1) {
            this.activity.enterButton.setVisibility(0);
        } else {
            this.activity.enterButton.setVisibility(8);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        System.out.println("state:" + state);
    }
}
