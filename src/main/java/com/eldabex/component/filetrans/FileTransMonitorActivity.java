/*
 * Two-tab screen hosting the upload list and the download page in a ViewPager. initViews measures
 * the screen and captures the cursor's layout parameters, then setupViewPager builds the pages and
 * centres the cursor. After that, tab clicks switch pages, page scrolls slide the cursor under the
 * tabs, and page selection recolours the tab labels.
 */
package com.eldabex.component.filetrans;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eldabex.sdk.res.R;

import java.util.ArrayList;

/**
 * 文件传输监控
 */
public class FileTransMonitorActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	public static final String TAG = FileTransMonitorActivity.class.getSimpleName();
	private ViewPager viewPager;
	private TextView tab1Text;
	private TextView tab2Text;
	private ImageView cursor;
	private LinearLayout.LayoutParams cursorParams;
	private ArrayList<Fragment> fragments;
	private int currentPosition = 0;
	private int cursorOffset = 0;
	private int originalLeftMargin = 0;
	private int screenWidth = 0;
	/**
	 * Half the screen width, used as the width of each tab slot when centring the cursor.
	 */
	private int halfScreenWidth;

	private void setupViewPager() {
		viewPager = (ViewPager) findViewById(R.id.third_vp);
		fragments = new ArrayList<Fragment>();
		TransListFragment fragment1 = new TransListFragment();
		fragments.add(fragment1);
		DownloadFragment fragment2 = new DownloadFragment();
		fragments.add(fragment2);
		viewPager.setAdapter(new MonitorPagerAdapter(getSupportFragmentManager(), fragments));
		// The pager is moved to page 1 before the listener is attached and back to 0 afterwards,
		// so the change from 1 to 0 reaches onPageSelected(0) and sets the initial tab colours.
		viewPager.setCurrentItem(1);
		viewPager.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
		// Centres the cursor in the first half: a 1080 px screen and a 200 px cursor give (540 -
		// 200) / 2 = 170 px.
		cursorOffset = (halfScreenWidth - cursor.getLayoutParams().width) / 2;
		cursorParams.leftMargin = cursorOffset;
		cursor.setLayoutParams(cursorParams);
	}

	private void initViews() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		// These values must be set before setupViewPager, which reads halfScreenWidth, cursor and
		// cursorParams.
		halfScreenWidth = screenWidth / 2;
		cursor = (ImageView) findViewById(R.id.cursor);
		// The cast requires the cursor's parent to be a LinearLayout; this same params object is
		// changed and reapplied on every scroll.
		cursorParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		originalLeftMargin = cursorParams.leftMargin;
		tab1Text = (TextView) findViewById(R.id.tab1_tv);
		tab2Text = (TextView) findViewById(R.id.tab2_tv);
		tab1Text.setOnClickListener(this);
		tab2Text.setOnClickListener(this);
		setupViewPager();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tab ids map directly to page indices 0 and 1; clicks from any other view are ignored.
		if (id == R.id.tab1_tv) {
			viewPager.setCurrentItem(0);
		} else if (id == R.id.tab2_tv) {
			viewPager.setCurrentItem(1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, as the framework rejects window
		// features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_file_trans_monitor);
		initViews();
	}

	/**
	 * Fixed-order adapter: index 0 is the transfer list and index 1 the download page, matching
	 * the tab ids in onClick.
	 */
	class MonitorPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> fragments;

		public MonitorPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragts) {
			super(fm);
			this.fragments = fragts;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.d(TAG, "onPageScrollStateChanged--" + state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.d("111", "" + position + "--" + positionOffset + "--" + positionOffsetPixels);
		// Scrolling between pages 0 and 1 is reported with position 0; the pixels are halved so
		// the cursor moves half as far as the page, e.g. 540 px of scroll adds 270 px and takes
		// the margin from 170 to 440 px.
		if (position == 0) {
			cursorParams.leftMargin = cursorOffset + (positionOffsetPixels / 2);
		}
		// Reapplying the params is what makes the changed margin take effect.
		cursor.setLayoutParams(cursorParams);
		currentPosition = position;
	}

	@Override
	public void onPageSelected(int arg0) {
		Log.d(TAG, "onPageSelected--" + arg0);
		// The selected tab's label turns white and the other dark grey.
		if (arg0 == 0) {
			tab1Text.setTextColor(getResources().getColor(android.R.color.white));
			tab2Text.setTextColor(getResources().getColor(android.R.color.darker_gray));
		} else {
			tab2Text.setTextColor(getResources().getColor(android.R.color.white));
			tab1Text.setTextColor(getResources().getColor(android.R.color.darker_gray));
		}
	}
}
