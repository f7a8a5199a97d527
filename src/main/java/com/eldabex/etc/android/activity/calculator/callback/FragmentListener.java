/*
 * Callback a calculator fragment uses to report that it has been created.
 */
package com.eldabex.etc.android.activity.calculator.callback;

public interface FragmentListener {
    /**
     * 在fragment的onCreate中回调
     */
    void onFragmentReady();
}
