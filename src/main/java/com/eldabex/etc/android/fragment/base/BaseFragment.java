/*
 * Common base for the app's fragments: it keeps the host activity as both activity and context
 * from attach onward, and registers each instance with the default EventBus for its lifetime, from
 * onCreate to onDestroy.
 */
package com.eldabex.etc.android.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {
    public Activity activity;
    protected View rootView;
    protected Context context;
    private String tag = "BaseFragment";

    public BaseFragment() {
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object pCmdMsg) {
    }
}
