package com.eldabex.etc.android.activity.message;

import android.view.View;
import android.widget.TextView;

import com.eldabex.etc.android.activity.base.BaseActivity;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initListeners() {
        findViewById(2131297397).setOnClickListener(this);
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        ((TextView)findViewById(2131297440)).setText("消息详情");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == 2131297397) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131492921;
    }
}
