/*
 * Runnable that, when run, calls playRandomRotation on its HomeFragment2.
 */
package com.eldabex.etc.android.fragment;

class OwnerRunnable implements Runnable {
    final HomeFragment2 owner;

    OwnerRunnable(HomeFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.playRandomRotation();
    }
}
