/*
 * Listener base with no-op start, end and repeat handlers; if it is attached unchanged, an
 * animation's events are ignored.
 */
package com.eldabex.etc.android.animation;

import android.view.animation.Animation;

/**
 * 动画效果空实现，使子类可以按需重写
 */
public class AnimationAdapter implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
