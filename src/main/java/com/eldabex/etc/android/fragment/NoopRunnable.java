/*
 * Runnable whose run method does nothing when it executes.
 */
package com.eldabex.etc.android.fragment;

class NoopRunnable implements Runnable {
    @Override
    public void run() {
        //no action
    }
}
