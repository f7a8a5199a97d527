/*
 * Shows one BusinessFragment in R.id.bFragment, passing the intent's "path" extra as both "path"
 * and "url". The fragment is created only while MyApplication.isReady is true; otherwise initData
 * adds nothing and the container stays empty.
 */
package com.eldabex.etc.android.activity.b;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.fragment.BusinessFragment;
import com.eldabex.etc.application.MyApplication;

public class NewBActivity extends BaseActivity {

    private String path;



    @Override
    protected int getLayoutId() {
         return R.layout.activity_new_b;
    }


    @Override
    protected void initData() {
        path =getIntent().getStringExtra("path");
        Bundle bundle = new Bundle();
        bundle.putString("path",path);
        if (MyApplication.isReady) {
            bundle.putString("url",path);
            Fragment fragment=new BusinessFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.bFragment,fragment).commit();
        }
    }

    @Override
    protected void initListeners() {

    }

    LinearLayout container;
    @Override
    protected void findViews() {
        // container is the same view the fragment is placed into by initData.
        container=findViewById(R.id.bFragment);
    }
}
