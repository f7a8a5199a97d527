/*
 * Animation listener for HomeFragment2 that reacts only when an animation ends, calling the
 * owner's startDelayedAnimation to schedule the next one. Start and repeat events are ignored.
 */
package com.eldabex.etc.android.fragment;

import android.view.animation.Animation;

import com.eldabex.etc.android.animation.AnimationAdapter;

class OwnerAnimationListener extends AnimationAdapter {

    final HomeFragment2 owner;

    OwnerAnimationListener(HomeFragment2 owner) {
        this.owner = owner;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        owner.startDelayedAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
