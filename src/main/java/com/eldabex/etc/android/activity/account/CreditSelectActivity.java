/*
 * Shows a gallery of cards with three card-type tabs, tracks which type is chosen, and opens a web
 * page for that type in BusinessActivity. initView finds the views, labels the tabs and highlights
 * the first one. initListeners attaches this activity as the click handler, so it needs the fields
 * that initView sets. initData hands cardList to the gallery adapter. A tab click updates both the
 * highlight and selectedCardType, and the apply button sends that code as the page's cardType
 * query value.
 */
package com.eldabex.etc.android.activity.account;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.cache.config.CacheType;
import app.registry.PluginRegistry;
import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.b.BusinessActivity;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.adapter.CreditGalleryAdapter;
import com.eldabex.etc.android.entity.credit.CreditBean;

import java.util.ArrayList;
import java.util.List;

public class CreditSelectActivity extends BaseActivity implements View.OnClickListener {
    private Gallery cardGallery;
    LinearLayout menuTop;
    LinearLayout menuBottom;
    ScrollView detailScroll;
    Button applyButton;
    private LinearLayout normalCardTab;
    private LinearLayout goldCardTab;
    private LinearLayout whiteGoldCardTab;
    private TextView titleText;
    /**
     * Passed to the gallery adapter in initData; this class never adds to it.
     */
    private List<CreditBean> cardList = new ArrayList<>();
    /**
     * Slots 0, 1 and 2 line up with the normal, gold and white-gold tabs, and selectCardType loops
     * over exactly these three.
     */
    private TextView[] cardNameViews = new TextView[3];
    private ImageView[] cardCheckViews = new ImageView[3];
    private String colorUnselected = "#9198ab";
    private String colorSelected = "#00aeef";
    /**
     * These codes are sent as the cardType query value.
     */
    private static String cardTypeNormal = "00";
    private static String cardTypeGold = "01";
    private static String cardTypeWhiteGold = "02";
    /**
     * Starts as the normal code, which matches the tab that initView highlights.
     */
    private String selectedCardType = cardTypeNormal;

    CreditGalleryAdapter cardAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.address_credit_condition;

    }

    @Override
    protected void initListeners() {
        findViewById(R.id.titleBackBtn).setOnClickListener(this);
        applyButton.setOnClickListener(this);
        normalCardTab.setOnClickListener(this);
        goldCardTab.setOnClickListener(this);
        whiteGoldCardTab.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        cardAdapter = new CreditGalleryAdapter(this, cardList, cardGallery);
        cardGallery.setAdapter(cardAdapter);
        // The gallery starts on its second item, index 1.
        cardGallery.setSelection(1);
        cardGallery.setOnItemSelectedListener(new CreditTypeSelectListener(this));
        cardGallery.setOnItemClickListener(new CreditItemClickListener(this));
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.titleText);
        normalCardTab = (LinearLayout) findViewById(R.id.normalCardTab);
        goldCardTab = (LinearLayout) findViewById(R.id.goldCardTab);
        whiteGoldCardTab = (LinearLayout) findViewById(R.id.whiteGoldCardTab);
        cardGallery = (Gallery) findViewById(R.id.cardGallery);
        menuTop = (LinearLayout) findViewById(R.id.menuTop);
        menuBottom = (LinearLayout) findViewById(R.id.menuBottom);
        detailScroll = (ScrollView) findViewById(R.id.detailScroll);
        applyButton = (Button) findViewById(R.id.applyButton);

        // Every tab uses the same child ids, so each lookup is scoped to that tab's layout instead
        // of the whole activity.
        cardNameViews[0] = (TextView) normalCardTab.findViewById(R.id.cardNameText);
        cardNameViews[1] = (TextView) goldCardTab.findViewById(R.id.cardNameText);
        cardNameViews[2] = (TextView) whiteGoldCardTab.findViewById(R.id.cardNameText);
        cardCheckViews[0] = (ImageView) normalCardTab.findViewById(R.id.cardCheckMark);
        cardCheckViews[1] = (ImageView) goldCardTab.findViewById(R.id.cardCheckMark);
        cardCheckViews[2] = (ImageView) whiteGoldCardTab.findViewById(R.id.cardCheckMark);

        cardNameViews[0].setText("普卡");
        cardNameViews[1].setText("金卡");
        cardNameViews[2].setText("白金卡");

        // Only the first tab is highlighted at start; the other tabs keep the colour and
        // check-mark visibility set in the layout until selectCardType runs.
        cardNameViews[0].setTextColor(Color.parseColor(colorSelected));
        cardCheckViews[0].setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleBackBtn) {
            backToCardList();
        } else if (v.getId() == R.id.applyButton) {
            // The stored code is appended to the page path, so after a tap on the gold tab the url
            // ends with cardType=01.
            openWebPage("rw-market-base/1.0.0/credit/creditApply/creditApply.html?cardType=" + selectedCardType);
        } else if (v.getId() == R.id.normalCardTab) {
            // The highlight and the stored code are updated together, so the apply url always
            // matches the visible tab.
            selectCardType(0);
            selectedCardType = cardTypeNormal;
        } else if (v.getId() == R.id.goldCardTab) {
            selectCardType(1);
            selectedCardType = cardTypeGold;
        } else if (v.getId() == R.id.whiteGoldCardTab) {
            selectCardType(2);
            selectedCardType = cardTypeWhiteGold;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so it takes the same two-step path as the title back
        // button: first collapse the detail views, then finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToCardList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity comes to the front, it resets to the menu state with the detail
        // views hidden.
        applyButton.setVisibility(View.GONE);
        detailScroll.setVisibility(View.GONE);
        menuTop.setVisibility(View.VISIBLE);
        menuBottom.setVisibility(View.VISIBLE);
        titleText.setText("信用卡申请");
    }

    private void backToCardList() {
        // The apply button's visibility marks the detail state: if it is shown, only the views are
        // swapped back; otherwise the activity closes.
        if (applyButton.getVisibility() == View.VISIBLE) {
            applyButton.setVisibility(View.GONE);
            detailScroll.setVisibility(View.GONE);
            menuTop.setVisibility(View.VISIBLE);
            menuBottom.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
    }

    private void selectCardType(int index) {
        // The tab at the chosen index gets the selected colour and a visible check mark. The other
        // two get the unselected colour and are set INVISIBLE rather than GONE, so the tab layout
        // keeps its size.
        for (int i = 0; i < 3; i++) {
            if (index == i) {
                cardNameViews[i].setTextColor(Color.parseColor(colorSelected));
                cardCheckViews[i].setVisibility(View.VISIBLE);
            } else {
                cardNameViews[i].setTextColor(Color.parseColor(colorUnselected));
                cardCheckViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 页面跳转<br>
     * @param url 待转发内容<br>
     */
    private void openWebPage(String url) {
        // The registry's cache type is set to SQLITE before BusinessActivity starts.
        PluginRegistry.setCacheType(CacheType.SQLITE);
        Intent intent = new Intent(activity, BusinessActivity.class);
        // The base path and the relative page url are sent as two separate extras, named path and
        // url.
        String path = "http://10.10.10.10:8080/";
        intent.putExtra("path", path);
        intent.putExtra("url", url);
        startActivity(intent);
        // The slide-left animations replace the default transition into the web page.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
