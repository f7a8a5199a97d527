/*
 * Shows two application entry cards, each filled from parallel title and description arrays and
 * sized to a fraction of the screen. Views are looked up in initViews, which must run before
 * initListeners because the listeners attach to the views stored in list. Each card's clickable
 * area is tagged by its position, and onClick routes by that tag: the first card opens
 * CreditSelectActivity and the second opens a page in BusinessActivity.
 */
package com.eldabex.etc.android.activity.account;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.BusinessActivity;
import com.eldabex.etc.android.activity.base.BaseActivity;

import app.cache.config.CacheType;
import app.registry.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

public class OpenAccountActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    List<LinearLayout> list = new ArrayList<>();
    /**
     * Layout ids of the cards; strs and strs1 need at least as many entries, since index i of list
     * reads index i of both.
     */
    private int[] ids = {R.id.cc_ll_loan_apply, R.id.cc_ll_credit_apply};
	private String[] strs = {"信用卡申请", "附属卡申请"};
	private String[] strs1 = {"可以同时申请主附卡", "有主卡客户，申请附属卡"};

    @Override
    protected void initViews() {
        mBack = (ImageView) this.findViewById(R.id.hd_iv_back);
        for (int id : ids) {
            list.add((LinearLayout) this.findViewById(id));
        }

        for (int i = 0; i < list.size(); i++) {
			((TextView)list.get(i).findViewById(R.id.cc_tv_title)).setText(strs[i]);
			((TextView)list.get(i).findViewById(R.id.cc_tv_description)).setText(strs1[i]);
        }

        resetSize();
    }

    @Override
    protected void initListeners() {
        mBack.setOnClickListener(this);

        for (int i = 0; i < list.size(); i++) {
			list.get(i).findViewById(R.id.cc_rl_buy_credit).setOnClickListener(this);
			// Tags are one-based, so the first card gets tag_ll1 and the second tag_ll2, which
			// onClick matches.
			list.get(i).findViewById(R.id.cc_rl_buy_credit).setTag("tag_ll" + (i + 1));
        }
    }

    @Override
	public void onClick(View view) {
		// The back button is tested by id first, so tags are only read for the tagged card areas.
		if (view.getId() == R.id.hd_iv_back) {
            finish();
		} else if ("tag_ll1".equals(view.getTag().toString())) {
            Intent it = new Intent(this, CreditSelectActivity.class);
            startActivity(it);
        } else if("tag_ll2".equals(view.getTag().toString())){
            openScheme("rw-market-base/1.0.0/credit/attachApply/attachApply.html");
        }
	}

    @Override
    protected void initData() {
    }

    /**
     * Each card becomes one sixth of the screen width and one third of its height, so a 1080 by
     * 1920 display gives 180 by 640 pixels. The cast requires every card to sit in a
     * RelativeLayout.
     */
    private void resetSize() {
        //获取屏幕的高度和宽度
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        //调整相对布局的宽度和高度
        for (LinearLayout zg : list) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zg.getLayoutParams();
            params.width = width / 6 ;
            params.height = height / 3;
            zg.setLayoutParams(params);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cc_activity_open_account;
    }

    private void openScheme(String url) {

        // The cache type is set before the page activity starts, and the page is passed as a base
        // path plus a relative url.
        PluginRegistry.setCacheType(CacheType.SQLITE);
        Intent intent = new Intent(context, BusinessActivity.class);
        intent.putExtra("path", "http://10.10.10.10:8080/");
        intent.putExtra("url", url);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_hold);
    }
}
