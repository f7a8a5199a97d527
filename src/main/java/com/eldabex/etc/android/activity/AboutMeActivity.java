/*
 * Shows a fixed "about" page with a description and a company line, and closes it when either back
 * control is tapped. The view fields are assigned only in initView, so initView must run before
 * initListeners attaches the click handler and before initData fills the two text views. Otherwise
 * those calls would hit null fields.
 */
package com.eldabex.etc.android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;

public class AboutMeActivity extends BaseActivity implements View.OnClickListener {

    // 返回
    private ImageView backButton;

    // 返回
    private LinearLayout backLayout;

    private TextView descriptionView;

    private TextView companyNameView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_me;
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The text is a hard-coded literal, and its embedded \n breaks decide where each displayed
        // line ends, so editing the wording means moving the breaks by hand.
        String description = "“浙易行”为样本数码企业旗下\n产品。公司是由某地运输控股企业与某结算服务\n企业合资成立的国有控股公司，拟\n通过打造融合交通主业和各经营业态的多场景支付\n平台。打通集团全产业链数据，以“互联网+金融+\n交通产业（及衍生业务）”为主要商业模式，专业\n构建交通体系产业链生态圈，努力打造数字浙江建\n设中的新高地。";
        descriptionView.setText(description);
        companyNameView.setText("某地运输控股企业旗下");
    }

    @Override
    protected void initView() {
        // 返回
        backButton = (ImageView) findViewById(R.id.head_back);
        // 返回
        backLayout = (LinearLayout) findViewById(R.id.head_layout_back);

        descriptionView = (TextView) findViewById(R.id.about_me_description);

        companyNameView = (TextView) findViewById(R.id.about_me_company_name);
    }

    @Override
    public void onClick(View view) {
        // The back icon and its surrounding layout both call finish(), so a tap on either target
        // closes this screen. Any other view id that reaches here is ignored.
        switch (view.getId()){
            case R.id.head_back:
                finish();
                break;
            case R.id.head_layout_back:
                finish();
                break;
            default:
                break;
        }
    }
}
