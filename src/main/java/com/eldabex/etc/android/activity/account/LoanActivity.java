/*
 * Shows four menu tiles for loan tasks, each opening a web page in BusinessActivity. initView
 * finds the tiles through menuItemIds, labels them from the matching title and subtitle arrays,
 * and sizes them from the screen. initListeners then tags the inner menuLayout view of each tile
 * with tag_ll1 to tag_ll4, and onClick maps those tags to page paths. initListeners relies on
 * menuItems having been filled by initView.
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

public class LoanActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;

    /**
     * Filled in the same order as menuItemIds, so item i is labelled from index i of the arrays
     * and tagged tag_ll plus i+1.
     */
    List<LinearLayout> menuItems = new ArrayList<LinearLayout>();

    private int[] menuItemIds = new int[]{R.id.menuLayout1, R.id.menuLayout2, R.id.menuLayout3,
            R.id.menuLayout4};

    /**
     * Index i of the title and subtitle arrays labels the tile found from menuItemIds[i], so all
     * of these arrays need the same length.
     */
    private String[] menuTitles = {"个人信息管理", "对公信息管理", "征信查询", "个贷申请"};
    private String[] menuSubtitles = {"个人客户信息管理", "对公客户信息管理", "个人征信查询企业征信查询", "个人贷款申请"};

    /**
     * This array is empty, so initView sets no icon on any tile.
     */
    private int[] menuIcons = new int[]{

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_loan;
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        for (int i = 0; i < menuItems.size(); i++) {
            // The click listener and the tag both go on the inner menuLayout view, because onClick
            // reads the tag from the view that was clicked.
            menuItems.get(i).findViewById(R.id.menuLayout).setOnClickListener(this);
            menuItems.get(i).findViewById(R.id.menuLayout).setTag("tag_ll" + (i + 1));
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.backBtn);

        for (int id : menuItemIds) {
            menuItems.add((LinearLayout) findViewById(id));
        }
        for (int i = 0; i < menuItems.size(); i++) {
            ((TextView) menuItems.get(i).findViewById(R.id.menuTitle)).setText(menuTitles[i]);
            ((TextView) menuItems.get(i).findViewById(R.id.menuSubtitle)).setText(menuSubtitles[i]);
            // only items that have an icon configured get one
            if (i < menuIcons.length) {
                ((ImageView) menuItems.get(i).findViewById(R.id.menuIcon)).setImageResource(menuIcons[i]);
            }
        }

        adjustItemSize();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        } else if ("tag_ll1".equals(v.getTag().toString())) {
            openWebPage("rw-market-base/1.0.0/loan/custInfoManage/index.html");
        } else if ("tag_ll2".equals(v.getTag().toString())) {
            openWebPage("rw-market-base/1.0.0/loan/corpManage/corpManage.html");
        } else if ("tag_ll3".equals(v.getTag().toString())) {
            openWebPage("rw-market-base/1.0.0/loan/creditQuery/creditQuery.html");
        } else if ("tag_ll4".equals(v.getTag().toString())) {
            openWebPage("rw-market-base/1.0.0/loan/loadApply/loadChoose.html");
        }

    }

    private void adjustItemSize() {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        for (LinearLayout item : menuItems) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item.getLayoutParams();
            // Each tile is a sixth of the screen wide and a third of it high, for example 180 x
            // 640 on 1080x1920. The cast requires each tile's parent to be a RelativeLayout.
            layoutParams.width = screenWidth / 6;
            layoutParams.height = screenHeight / 3;
            item.setLayoutParams(layoutParams);
        }
    }

    /**
     * 页面跳转<br>
     *
     * @param url 待转发内容<br>
     */
    private void openWebPage(String url) {
        // The cache type is set the same way as for the other web pages before BusinessActivity
        // starts.
        PluginRegistry.setCacheType(CacheType.SQLITE);
        Intent intent = new Intent(activity, BusinessActivity.class);
        // The base path and the page url are sent as separate extras named path and url.
        String path = "http://10.10.10.10:8080/";
        intent.putExtra("path", path);
        intent.putExtra("url", url);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
