/*
 * Base for the calculator fragments: onCreate keeps the host as a CalculatorMainActivity and
 * notifies the FragmentListener if one is set, and the click and focus handlers are empty for
 * subclasses to override.
 */
package com.eldabex.etc.android.activity.calculator.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.eldabex.etc.android.activity.calculator.CalculatorMainActivity;
import com.eldabex.etc.android.activity.calculator.callback.FragmentListener;

public abstract class BaseCalculatorFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

    public CalculatorMainActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a CalculatorMainActivity, or this cast throws ClassCastException.
        this.activity = (CalculatorMainActivity) getActivity();
        if (listener != null) listener.onFragmentReady();
    }

    public FragmentListener listener;

    /**
     * Set it before onCreate runs, or the ready callback is missed.
     */
    public void setFragmentCreateListener(FragmentListener fragmentCreateListener) {
        this.listener = fragmentCreateListener;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
