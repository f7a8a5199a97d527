/*
 * Screen of nine credit-card service tiles. It uses the same steps as the debit screen: initViews
 * fills and sizes the tiles, and initListeners tags them "tag_ll1" to "tag_ll9". onClick turns a
 * tag into an action. The first tile opens CreditSelectActivity, and tiles 2, 4 and 5 open web
 * pages in BusinessActivity. There is no debug-mode branch.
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

import app.cache.config.CacheType;
import app.registry.PluginRegistry;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.activity.b.BusinessActivity;

import java.util.ArrayList;
import java.util.List;

public class CreditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tile order follows cardLayoutIds; position i is tagged "tag_ll" + (i + 1).
     */
    List<LinearLayout> cardLayouts = new ArrayList();
    private ImageView backButton;
    private int[] cardLayoutIds = new int[]{R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4, R.id.ll_5, R.id.ll_6, R.id.ll_7, R.id.ll_8, R.id.ll_9};
    /**
     * Nine titles and nine descriptions, one for each of the nine layout ids, read by tile
     * position.
     */
    private String[] cardTitles = new String[]{"信用卡申请", "附属卡申请", "信用卡团办", "额度调整", "商户申请", "有卡分期", "无卡分期", "消费分期", "账单分期"};
    private String[] cardDescriptions = new String[]{"可以同时申请主附卡", "有主卡客户，申请附属卡", "信用卡批量申请", "调额申请", "信用卡优惠商户申请", "卡片审批下来后，客户再使用卡片分期", "现场同时提交卡片申请和分期申请", "对单笔大额消费进行分期操作，金额大于等于800.00", "帮助客户对已出账单进行分期申请"};
    /**
     * Empty, so no tile icon is replaced.
     */
    private int[] cardIconIds = new int[0];

    /**
     * Needs backButton and cardLayouts from initViews, which must run first.
     */
    @Override
    protected void initListeners() {
        this.backButton.setOnClickListener(this);
        int i = 0;
        while (i < this.cardLayouts.size()) {
            ((LinearLayout) this.cardLayouts.get(i)).findViewById(R.id.cdv_).setOnClickListener(this);
            ((LinearLayout) this.cardLayouts.get(i)).findViewById(R.id.cdv_).setTag("tag_ll" + (i + 1));
            i++;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_card;
    }

    @Override
    protected void initData() {
    }

    /**
     * Fills each tile's tv_1 and tv_3 from the title and description arrays, then sizes the tiles.
     */
    @Override
    protected void initViews() {
        this.backButton = (ImageView) findViewById(R.id.iv_fh);
        for (int localLayoutId : this.cardLayoutIds) {
            this.cardLayouts.add((LinearLayout) findViewById(localLayoutId));
        }
        for (int i = 0; i < this.cardLayouts.size(); i++) {
            ((TextView) ((LinearLayout) this.cardLayouts.get(i)).findViewById(R.id.tv_1)).setText(this.cardTitles[i]);
            ((TextView) ((LinearLayout) this.cardLayouts.get(i)).findViewById(R.id.tv_3)).setText(this.cardDescriptions[i]);
            if (i < this.cardIconIds.length) {
                ((ImageView) ((LinearLayout) this.cardLayouts.get(i)).findViewById(R.id.iv_)).setImageResource(this.cardIconIds[i]);
            }
        }
        resizeCardLayouts();
    }

    @Override
    public void onClick(View view) {
        // Taps on anything other than the back icon are assumed to carry a tile tag.
        if (view.getId() == R.id.iv_fh) {
            finish();
        } else if ("tag_ll1".equals(view.getTag().toString())) {
            // Only the first tile opens a native screen instead of a web page.
            startActivity(new Intent(this, CreditSelectActivity.class));
        } else if ("tag_ll2".equals(view.getTag().toString())) {
            openBusinessPage("rw-market-base/1.0.0/credit/attachApply/attachApply.html");
        } else if ("tag_ll3".equals(view.getTag().toString())) {
            // no page is opened for this entry
        } else {
            // Tiles 4 and 5 open web pages; tiles 6 to 9 are matched but do nothing.
            if ("tag_ll4".equals(view.getTag().toString())) {
                openBusinessPage("rw-market-base/1.0.0/credit/creditAmtAdjust/creditAmtAdjust.html");
            } else if ("tag_ll5".equals(view.getTag().toString())) {
                openBusinessPage("rw-market-base/1.0.0/credit/merchantApply/merchantApply.html");
            } else if ("tag_ll6".equals(view.getTag().toString()) || "tag_ll7".equals(view.getTag().toString()) || "tag_ll8".equals(view.getTag().toString()) || "tag_ll9".equals(view.getTag().toString())) {
                // no page is opened for these entries
            }
        }
    }

    /**
     * Always sets the SQLite cache type before starting BusinessActivity with a fixed "path" base
     * and the relative "url".
     */
    private void openBusinessPage(String path) {
        PluginRegistry.setCacheType(CacheType.SQLITE);
        Intent intent = new Intent(this.mActivity, BusinessActivity.class);
        intent.putExtra("path", "http://10.10.10.10:8080/");
        intent.putExtra("url", path);
        startActivity(intent);
        this.mActivity.overridePendingTransition(R.anim.activity_open, R.anim.activity_hold);
    }

    /**
     * The parents must be RelativeLayouts. Each tile is sized to a sixth of the screen width and a
     * third of its height, so a 1080-pixel-wide screen gives tiles 180 pixels wide.
     */
    private void resizeCardLayouts() {
        Display mDisplay = ((WindowManager) this.mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = mDisplay.getWidth();
        int screenHeight = mDisplay.getHeight();
        for (LinearLayout layout : this.cardLayouts) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            params.width = screenWidth / 6;
            params.height = screenHeight / 3;
            layout.setLayoutParams(params);
        }
    }
}
