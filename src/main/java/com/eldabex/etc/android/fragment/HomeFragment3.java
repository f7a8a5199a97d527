/*
 * Shows a Flutter home route inside this fragment and refreshes it on demand. onCreateView creates
 * the FlutterBridge and starts the "route_home" route in rl_root with the application's route
 * parameters; onActivityCreated then registers a local receiver for the advert action, whose
 * refresh request resends the current parameters.
 */
package com.eldabex.etc.android.fragment;

import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldabex.etc.R;
import com.eldabex.etc.android.fragment.base.BaseFragment;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.utils.FlutterBridge;

import java.util.Map;

public class HomeFragment3 extends BaseFragment {
    private FlutterBridge dataLoader;
    private AdvertReceiver advertReceiver;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.ADVERT_BROADCAST");
        advertReceiver = new AdvertReceiver(this);
        // Registered on the local broadcast manager only, so only broadcasts sent in-process
        // through it arrive.
        bManager.registerReceiver(advertReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        // The null check and the reset below make a second call skip unregistering.
        if (advertReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(advertReceiver);
            advertReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.xyt_fragment_home, container, false);
        // Created here, before the receiver is registered, so refreshData from the receiver finds
        // it set.
        dataLoader = new FlutterBridge(this);
        Map<String, String> dataMap = MyApplication.getInstance().getRouteParams();
        dataLoader.initFlutter(R.id.rl_root, "route_home", dataMap);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passes visibility changes on to the Flutter bridge.
        dataLoader.onHiddenChanged(hidden);
    }

    public void refreshData() {
        // Reads the parameters again on each call, so values changed in the application since
        // creation are sent.
        Map<String, String> dataMap = MyApplication.getInstance().getRouteParams();
        dataLoader.sendInitialData(dataMap);
    }
}
