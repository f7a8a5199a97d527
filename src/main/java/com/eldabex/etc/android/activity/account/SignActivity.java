/*
 * Lets the user pick one or more signing channels by tapping text views, then opens a channel
 * signing page in BusinessActivity with the chosen channels in its query. Tapping a channel
 * toggles its id in checkChannels and changes its text colour. The confirm button reads that list,
 * in tap order, to build the page address. A single tagged card opens a fixed signing page from
 * AppConfig and is sized to a fraction of the screen, as in OpenAccountActivity.
 */
package com.eldabex.etc.android.activity.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.eldabex.etc.config.AppConfig;

import app.cache.config.CacheType;
import app.registry.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SignActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView mBack;

	private ChannelToggleListener channelListener;
	private TextView mCreditConfirm;

	List<LinearLayout> list = new ArrayList<>();
	/**
	 * Card ids, with strs and strs1 holding the matching title and description at the same index.
	 */
	private int[] ids = {R.id.cc_ll_sign_apply};
	private int[] ids2 = {R.id.cc_tv_moxc, R.id.cc_tv_bcm,
			R.id.cc_tv_vitromanBestpay, R.id.cc_tv_bocbocom,
			R.id.cc_tv_zsbank};
	private String[] strs = {"理财签约"};
	private String[] strs1 = {"理财账户签约"};
	/**
	 * Icon resources by card index; it is empty, so the guard in initViews gives no card an icon.
	 */
	private int[] ints = {};

	private HashMap<String, Boolean> isCheck = new HashMap<>();

	/**
	 * Selected channel view ids stored as decimal strings, in the order they were tapped;
	 * ChannelToggleListener keeps each id at most once.
	 */
	private List<String> checkChannels = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.cc_activity_sign;
	}

	@Override
	protected void initViews() {
		mBack = (ImageView) this.findViewById(R.id.hd_iv_back);
		mCreditConfirm = (TextView) this.findViewById(R.id.btn_login_next);
        for (int id : ids) {
            list.add((LinearLayout) this.findViewById(id));
        }

        for (int i = 0; i < list.size(); i++) {
			((TextView)list.get(i).findViewById(R.id.cc_tv_title)).setText(strs[i]);
			((TextView)list.get(i).findViewById(R.id.cc_tv_description)).setText(strs1[i]);
			// only entries that have an icon get one
			if (i < ints.length) {
				((ImageView)list.get(i).findViewById(R.id.cc_iv_image)).setImageResource(ints[i]);
			}
        }
		resetSize();
    }
    @Override
	protected void initListeners() {
		mBack.setOnClickListener(this);
		mCreditConfirm.setOnClickListener(this);

		for (int i = 0; i < list.size(); i++) {
			list.get(i).findViewById(R.id.cc_rl_buy_credit).setOnClickListener(this);
			list.get(i).findViewById(R.id.cc_rl_buy_credit).setTag("tag_ll" + (i + 1));
		}
	}

	@Override
	protected void initData() {
		// Channel taps go to their own listener, so the activity's onClick only sees back, confirm
		// and the card.
		channelListener = new ChannelToggleListener();
		for(int id:ids2) {
			findViewById(id).setOnClickListener(channelListener);
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.hd_iv_back) {
			finish();
		} else if (id == R.id.btn_login_next) {
			submitSelectedDetails();

		} else if ("tag_ll1".equals(view.getTag().toString())) {

			openScheme(AppConfig.signUrl);

		}
	}
	private void openScheme(String url){
		PluginRegistry.setCacheType(CacheType.SQLITE);
		Intent intent = new Intent(context, BusinessActivity.class);
		intent.putExtra("path", "http://10.10.10.10:8080/");
		intent.putExtra("url", url);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_open, R.anim.activity_hold);
	}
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
	
	/**
	 * With no channel chosen, a dialog asks for at least one and no page opens.
	 */
	private void submitSelectedDetails() {
        if(checkChannels.size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("提示");
            builder.setMessage("至少选择一项签约渠道");
            builder.setPositiveButton("确定", new SignDialogDismissListener(this));
            builder.create().show();
        }else {
			// Each selected id is parsed back to an int to find its view, and that view's tag is
			// appended with a dash. With tags A and B the loop gives signType=A-B-, and the
			// substring drops the last dash to give signType=A-B.
			String pars = "signType=";
			for(String item:checkChannels) {
				View tv = findViewById(Integer.parseInt(item));
				pars += tv.getTag().toString()+"-";
			}
			openScheme("rw-market-base/1.0.0/sign/channelSign/channelSign.html?"+pars.substring(0, pars.length()-1));

		}
	}

	private class ChannelToggleListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A second tap on the same channel removes it and restores the normal title colour; a
			// first tap adds it and highlights it in blue.
			if(checkChannels.contains(String.valueOf(v.getId()))) {
				checkChannels.remove(String.valueOf(v.getId()));
				((TextView)v).setTextColor(getResources().getColor(R.color.cc_title));
			}else {
				checkChannels.add(String.valueOf(v.getId()));
				((TextView)v).setTextColor(Color.parseColor("#33b6f4"));
			}
		}

	}
	
}
