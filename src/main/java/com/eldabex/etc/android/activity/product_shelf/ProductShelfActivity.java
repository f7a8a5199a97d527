/*
 * Product shelf menu screen: three business tiles each open the shared BusinessActivity with a
 * different page address from AppConfig, the metal tile opens the native MetalActivity, and the
 * exit icon closes the screen. Every business jump switches the plugin cache to SQLite before
 * launching.
 */
package com.eldabex.etc.android.activity.product_shelf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import helper.ActivityHelper;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.BusinessActivity;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.activity.product_shelf.metal.MetalActivity;
import com.eldabex.etc.config.AppConfig;

import app.cache.config.CacheType;
import app.registry.PluginRegistry;

public class ProductShelfActivity extends BaseActivity {

    @Override
    protected void initData() {
    }

    @BindView(R.id.tv_title)
    TextView titleView;

    /**
     * 打开业务页面
     * @param urlVal 页面地址
     */
    private void businessJump(String urlVal){
        // This runs before startActivity on every jump, whatever cache type was set earlier.
        PluginRegistry.setCacheType(CacheType.SQLITE);
        Intent open_local_server = new Intent(mActivity, BusinessActivity.class);
        // The extras carry a fixed base address under "path" and the page under "url". For
        // example, the ll_jrgs tile passes AppConfig.jrgsUrl as url.
        open_local_server.putExtra("path", "http://10.10.10.10:8080/");
        open_local_server.putExtra("url", urlVal);
        startActivity(open_local_server);
        // Replaces the default transition with the slide-in from the top. It has to follow
        // startActivity to apply to the screen just started.
        mActivity.overridePendingTransition(R.anim.no_translate, R.anim.activity_in_from_up);
    }

    @Override
    protected void initViews() {
        // titleView is a @BindView field, so this depends on the binding in findViews having run
        // first.
        titleView.setText("产品货架");
    }

    @Override
    protected void findViews() {
        ActivityHelper.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_shelf;
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.iv_exit, R.id.ll_jrgs, R.id.ll_ylwz, R.id.ll_jhcs, R.id.ll_metal})
    public void onViewClicked(View view) {
        // The business tiles differ only in the AppConfig address passed to businessJump. Ids not
        // listed in @OnClick never arrive here, so default does nothing.
        switch (view.getId()) {
            case R.id.iv_exit:
                finish();
                break;
            case R.id.ll_jrgs:
                businessJump(AppConfig.jrgsUrl);
                break;
            case R.id.ll_ylwz:
                businessJump(AppConfig.ylwzUrl);
                break;
            case R.id.ll_jhcs:
                businessJump(AppConfig.jhcsUrl);
                break;
            case R.id.ll_metal:
                startActivity(new Intent(this, MetalActivity.class));
                break;
            default:
                break;
        }
    }
}
