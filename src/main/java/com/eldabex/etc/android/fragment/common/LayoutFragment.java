/*
 * Plain fragment that inflates fragment_layout without attaching it to the container and binds its
 * views to itself; it inherits attach, EventBus registration and cleanup from BaseFragment.
 */
package com.eldabex.etc.android.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import helper.ActivityHelper;
import com.eldabex.etc.android.R;
import com.eldabex.etc.android.fragment.base.BaseFragment;

public class LayoutFragment extends BaseFragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_layout, container, false);
        ActivityHelper.bind(this, rootView);
        return rootView;
    }
}
