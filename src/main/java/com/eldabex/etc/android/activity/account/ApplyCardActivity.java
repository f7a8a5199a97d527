/*
 * Screen of four debit-card service tiles. initViews looks up each tile layout, fills its title
 * and description, and sizes it from the screen. initListeners then gives each tile's clickable
 * view a tag from "tag_ll1" to "tag_ll4". onClick maps that tag to a web page path, which
 * openBusinessPage launches in BusinessActivity with an SQLite cache. In debug mode, a tap instead
 * reads the cached menu JSON and starts a background fetch against a test URL built from it.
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

import com.eldabex.basic.util.SpUtils;
import app.cache.config.CacheType;
import app.registry.PluginRegistry;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.activity.b.BusinessActivity;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.sdk.base.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled in the same order as cardLayoutIds, so index i here is tile i and gets tag "tag_ll" +
     * (i + 1).
     */
    List<LinearLayout> cardLayouts = new ArrayList();
    private ImageView backButton;
    private int[] cardLayoutIds = new int[]{R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4};
    /**
     * cardTitles and cardDescriptions are indexed by tile position, so each needs at least as many
     * entries as cardLayoutIds.
     */
    private String[] cardTitles = new String[]{"移动开卡", "密码修改", "密码重置", "卡片激活"};
    private String[] cardDescriptions = new String[]{"上门服务，现场开卡", "实时修改借记卡密码", "忘记密码，一键重置", "现场激活卡片"};
    /**
     * Empty, so the icon guard in initViews skips every tile and the layout's default images stay.
     */
    private int[] cardIconIds = new int[0];

    /**
     * Builds the test-server URLs from the first cached menu entry and hands them to a
     * UrlFetchTask on a new thread.
     */
    public void checkTestServer() {
        // Switches the plugin cache to COMMON, unlike the SQLITE type set before opening a page.
        PluginRegistry.setCacheType(CacheType.COMMON);
        String menuJson = SpUtils.getInstance(this.mActivity).getString("menuBstr", "");
        try {
            // A missing "menuBstr" passes an empty string here, and a missing value or bad JSON is
            // caught and logged.
            JSONObject jb = new JSONArray(menuJson).getJSONObject(0);
            String url = jb.getString("url");
            // Takes scheme, host and port from the first menu entry's url
            Matcher matcher = Pattern.compile("(.*)://(.*?):(\\d*)/").matcher(url);
            String scheme = "http";
            String address = "127.0.0.1";
            String port = "5000";
            while (matcher.find()) {
                scheme = matcher.group(1);
                address = matcher.group(2);
                port = matcher.group(3);
            }
            String baseUrl = scheme + "://" + address + ":" + port;
            String pathUrl = scheme + "://" + address + ":" + port + "/testUrl";
            new Thread(new UrlFetchTask(this, pathUrl, baseUrl)).start();
        }  catch (JSONException e) {
            // Covers a missing "url" key as well as bad JSON; no fetch is started in either case.
            e.printStackTrace();
        }
    }

    /**
     * Relies on initViews having already set backButton and filled cardLayouts.
     */
    @Override
    protected void initListeners() {
        this.backButton.setOnClickListener(this);
        int i = 0;
        // Tags are 1-based, so the first tile gets "tag_ll1", which onClick matches.
        while (i < this.cardLayouts.size()) {
            ((LinearLayout) this.cardLayouts.get(i)).findViewById(R.id.cdv_).setOnClickListener(this);
            ((LinearLayout) this.cardLayouts.get(i)).findViewById(R.id.cdv_).setTag("tag_ll" + (i + 1));
            i++;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_application_card;
    }

    @Override
    protected void initData() {
    }

    /**
     * Must run before initListeners, since that method uses the views found here.
     */
    @Override
    protected void initViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_fh);
        for (int localLayoutId : this.cardLayoutIds) {
            this.cardLayouts.add((LinearLayout) findViewById(localLayoutId));
        }
        // Tile i gets cardTitles[i] and cardDescriptions[i] in its tv_1 and tv_3 text views.
        for (int i = 0; i < this.cardLayouts.size(); i++) {
            ((TextView) ((LinearLayout) this.cardLayouts.get(i)).findViewById(R.id.tv_1)).setText(this.cardTitles[i]);
            ((TextView) ((LinearLayout) this.cardLayouts.get(i)).findViewById(R.id.tv_3)).setText(this.cardDescriptions[i]);
            if (i < this.cardIconIds.length) {
                ((ImageView) ((LinearLayout) this.cardLayouts.get(i)).findViewById(R.id.iv_)).setImageResource(this.cardIconIds[i]);
            }
        }
        // Sizing runs after all tiles are in cardLayouts, so every tile is resized.
        resizeCardLayouts();
    }

    @Override
    public void onClick(View view) {
        // The back icon finishes the screen; any other view must carry one of the tile tags.
        if (view.getId() == R.id.iv_fh) {
            finish();
        } else if ("tag_ll1".equals(view.getTag().toString())) {
            openBusinessPage("rw-market-base/1.0.0/debit/debitOpenCard/openCard.html");
        } else if ("tag_ll2".equals(view.getTag().toString())) {
            openBusinessPage("rw-market-base/1.0.0/debit/cardModify/cardModify.html");
        } else if ("tag_ll3".equals(view.getTag().toString())) {
            openBusinessPage("rw-market-base/1.0.0/debit/debitCardReset/cardReset.html");
        } else if ("tag_ll4".equals(view.getTag().toString())) {
            openBusinessPage("rw-market-base/1.0.0/debit/debitCardActivate/cardActivate.html");
        }
    }

    /**
     * Opens a relative page path in BusinessActivity, or runs the test-server check in debug mode.
     */
    private void openBusinessPage(String path) {
        // In debug mode the path is ignored: the screen shows a toast and calls checkTestServer
        // instead.
        if (MyApplication.debugMode) {
            ToastUtils.showLongToast(this.mActivity, "为debug模式");
            checkTestServer();
            return;
        }
        PluginRegistry.setCacheType(CacheType.SQLITE);
        Intent intent = new Intent(this.mActivity, BusinessActivity.class);
        // "path" carries a fixed server base and "url" carries the page path relative to it.
        intent.putExtra("path", "http://10.10.10.10:8080/");
        intent.putExtra("url", path);
        startActivity(intent);
        // The custom transition must come right after startActivity to replace the default
        // animation.
        this.mActivity.overridePendingTransition(R.anim.activity_open, R.anim.activity_hold);
    }

    private void resizeCardLayouts() {
        Display mDisplay = ((WindowManager) this.mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = mDisplay.getWidth();
        int screenHeight = mDisplay.getHeight();
        for (LinearLayout layout : this.cardLayouts) {
            // Each tile's parent must be a RelativeLayout, or this cast throws.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            // Each tile takes a sixth of the screen width and a third of its height; a 1080x1920
            // screen gives 180x640.
            params.width = screenWidth / 6;
            params.height = screenHeight / 3;
            layout.setLayoutParams(params);
        }
    }
}
