/*
 * Base activity that fixes the startup order and debounces startActivity. onCreate sets the layout
 * unless getLayoutId returns 0, then calls initView, setListener and initData in that order, so
 * listeners can use views found in initView. onDestroy unregisters this activity from the default
 * EventBus.
 */
package com.eldabex.basic.android.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.eldabex.basic.log.AppLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * 1.该类继承activity 2.判断是否重复点击 3.得到上下文环境
 */
public abstract class YTActivity extends AppCompatActivity {

    public Activity activity;
    private long lastClickTime; // 上次调用的时间

    public YTActivity() {
        super();
    }

    /**
     * 判断是否重复点击，重复点距少于1s
     *
     * @return
     */
    public boolean isRepeatedCall() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: a last call at 10000 ms and a call at 10400 ms give 400, a repeat, and
        // lastClickTime is left as is; a gap of 0 or less counts as a new call.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 获取布局文件
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局控件
     */
    protected abstract void initView();

    /**
     * 初始化加载数据
     */
    protected abstract void initData();

    /**
     * 初始化控件点击监听回调
     */
    protected abstract void setListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = this;
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initView();
        setListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        // 解除订阅事件
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent) {
        // A second start within one second is logged and dropped.
        if (isRepeatedCall()) {
            AppLogger.log("BaseActivity", "startActivity() 重复调用");
            return;
        }
        super.startActivity(intent);
    }

}
