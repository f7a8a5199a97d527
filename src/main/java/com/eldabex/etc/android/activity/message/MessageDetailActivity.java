package com.eldabex.etc.android.activity.message;

import com.eldabex.etc.R;

import android.view.View;
import android.widget.TextView;

import com.eldabex.etc.android.activity.base.BaseActivity;

/**
 * Plain message detail screen: it sets the title, and the back button closes it. initData loads
 * nothing.
 */
public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void initListeners() {
        findViewById(R.id.title_back).setOnClickListener(this);
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        ((TextView)findViewById(R.id.title_text)).setText("消息详情");
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is wired to this listener, so other views never reach here.
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_detail;
    }
}
