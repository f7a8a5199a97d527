/*
 * Hosts a set of calculator tabs. A KeypadFragment fills R.id.content, and each bottom-bar tap
 * swaps a new calculator fragment into R.id.content_calculator, except the EarlyRepaymentFragment
 * tab, whose single instance lives in R.id.content_history and is only shown or hidden. Fragments
 * open one shared date picker through openDatePicker, which records the target view and whether
 * the start or the end date is being edited. The picked date is stored in the matching start or
 * end fields and written back by fillDate as zero-padded year-month-day text. Both dates begin at
 * today and are reset to today by initData and onFragmentReady.
 */
package com.eldabex.etc.android.activity.calculator;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldabex.etc.R;
import com.eldabex.etc.android.activity.base.BaseActivity;
import com.eldabex.etc.android.activity.calculator.base.BaseCalculatorFragment;
import com.eldabex.etc.android.activity.calculator.callback.FragmentListener;

import java.util.Calendar;

/**
 * 计算器主界面
 */
@SuppressLint("NewApi")
public class CalculatorMainActivity extends BaseActivity implements View.OnClickListener, FragmentListener {

	private LinearLayout contentContainer;

	private TextView backButton;

	/**
	 * Public so the tab fragments can reach this keypad's focus and touch listeners, and its
	 * setTargetEdit, when they bind their fields.
	 */
	public KeypadFragment homeFragment;

	// 选项卡的标题
	private int[] tabTitleIds = new int[] { R.string.tab_title_1, R.string.tab_title_2, R.string.tab_title_3,
			R.string.tab_title_4, R.string.tab_title_5, R.string.tab_title_6, R.string.tab_title_7,
			R.string.tab_title_8 };

	// 选项卡的标签
	private int[] tabIds = new int[] { R.id.tab_home, R.id.tab_wallet, R.id.tab_fund, R.id.tab_loan, R.id.tab_expire,
			R.id.tab_install, R.id.tab_helper, R.id.tab_mystery };

	// 选中的选项卡
	private int selectedTab = -1;


	/**
	 * 该选项卡的内容放在单独的容器内，只做显示和隐藏，其他选项卡共用另一个容器
	 */
	private EarlyRepaymentFragment historyFragment = null;

	/**
	 * Runs after initViews, because BaseActivity.initView calls findViews, initViews and then
	 * this, so backButton is already bound here. All tabs start inactive, and the click on the
	 * first tab then goes through onClick, which opens its SavingsFragment and highlights it.
	 */
	@Override
	public void initBottomBar() {
		backButton.setOnClickListener(this);

		// 初始化所有选项卡
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setOnClickListener(this);
			// 选项卡文字
			TextView txvTabTitle = (TextView) findViewById(tabIds[i]).findViewById(R.id.txvTabTitle);
			// tabTitleIds and tabIds are parallel arrays: index i gives both the title and the tab
			// view.
			txvTabTitle.setText(tabTitleIds[i]);
			// 选项卡图标
			ImageView imvTabIcon = (ImageView) findViewById(tabIds[i]).findViewById(R.id.imvTabIcon);
			imvTabIcon.setImageResource(R.drawable.tab_icon_inactive);
		}
		// 默认选中第一个选项卡
		findViewById(tabIds[0]).performClick();
	}

	private final int defaultTab = 0;

	/**
	 * Seeds both the start and the end date with today's year, 0-based month and day before any
	 * picker opens.
	 */
	@Override
	protected void initData() {
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		this.startYear = this.endYear = calendar.get(java.util.Calendar.YEAR);
		this.startMonth = this.endMonth = calendar.get(java.util.Calendar.MONTH);
		this.startDay = this.endDay = calendar.get(java.util.Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void initViews() {
		// 设置标题
		TextView title = (TextView) findViewById(R.id.txv_title);
		title.setText(R.string.tab_main_name);
		this.backButton = (TextView) findViewById(R.id.txv_back_button);
		// 内容容器
		this.contentContainer = (LinearLayout) findViewById(R.id.content);
		// The keypad is added once here, and the tab fragments later go into other containers, so
		// replacing them never removes it.
		this.homeFragment = new KeypadFragment();
		android.app.FragmentManager manager = getFragmentManager();
		android.app.FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.content, this.homeFragment).commit();
	}

	/**
	 * The isVisible checks keep a hide or show from being committed when the fragment is missing
	 * or already in that state.
	 */
	public void hideHistory() {
		if (this.historyFragment != null && this.historyFragment.isVisible()) {
			getFragmentManager().beginTransaction().hide(this.historyFragment).commit();
		}
	}

	public void showHistory() {
		if (this.historyFragment != null && !this.historyFragment.isVisible()) {
			getFragmentManager().beginTransaction().show(this.historyFragment).commit();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_calculator_main;
	}

	public void onClick(View v) {
		// 设置选项卡
		if (v.getId() == R.id.txv_back_button) {
			finish();
			return;
		}
		// selectedTab holds the id of the last chosen tab view and starts at -1, so the first
		// click always passes; tapping the current tab again does nothing and keeps its fragment
		// and inputs.
		if (v.getId() == this.selectedTab) {
			return;
		}
		this.selectedTab = v.getId();
		// 隐藏单独容器中的选项卡内容
		hideHistory();
		// Each calculator tab gets a fresh fragment here, so inputs typed on a tab are not kept
		// when the user returns to it.
		BaseCalculatorFragment fragment = null;
		switch (this.selectedTab) {
		case R.id.tab_home:
			fragment = new SavingsFragment();
			fragment.setFragmentCreateListener(this);
			break;
		case R.id.tab_wallet:
			fragment = new InterestFragment();
			fragment.setFragmentCreateListener(this);
			break;
		case R.id.tab_fund:
			fragment = new TermDepositFragment();
			fragment.setFragmentCreateListener(this);
			break;
		case R.id.tab_loan:
			fragment = new DepositAmountFragment();
			fragment.setFragmentCreateListener(this);
			break;
		case R.id.tab_expire:
			fragment = new LoanCalculatorFragment();
			fragment.setFragmentCreateListener(this);
			break;
		case R.id.tab_install:
			// The early-repayment fragment is created and committed only on the first visit, and
			// later visits show the same instance, so its inputs remain. The return below skips
			// the shared-container replace, so whatever fragment is in R.id.content_calculator is
			// left in place.
			if (this.historyFragment == null) {
				this.historyFragment = new EarlyRepaymentFragment();
				this.historyFragment.setFragmentCreateListener(this);
				getFragmentManager().beginTransaction().replace(R.id.content_history, this.historyFragment).commit();
			} else {
				showHistory();
			}
			highlightTab((RelativeLayout) v);// 高亮显示当前选中选项卡
			return;
		case R.id.tab_helper:
			fragment = new ProvidentFundFragment();
			fragment.setFragmentCreateListener(this);
			break;
		case R.id.tab_mystery:
			fragment = new CommercialLoanFragment();
			fragment.setFragmentCreateListener(this);
			break;
		// An id outside the tabs leaves fragment null, so nothing is highlighted or replaced,
		// although selectedTab has already been updated.
		default:
			break;
	}
	   if (fragment != null) {
		   highlightTab((RelativeLayout)v);
		   getFragmentManager().beginTransaction().replace(R.id.content_calculator, fragment).commit();
	   }
	}
	int pickerTarget;
	private Context pickerContext;
	View pickerView;
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only dialog id 0, the date picker, is handled here; it opens on the start date when
		// useStartDate is set and on the end date otherwise.
		if( 0 == id ) {
			if( this.useStartDate ) {
				return new DatePickerDialog(this.context, new DateSetListener(this), this.startYear, this.startMonth, this.startDay);
			}else {
				return new DatePickerDialog(this.context, new DateSetListener(this), this.endYear, this.endMonth, this.endDay);
			}
		}
		return null;
	}

	/**
	 * Stores the chosen date in the start or end fields according to useStartDate, then fillDate
	 * writes it into the view recorded by openDatePicker.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			if (CalculatorMainActivity.this.useStartDate) {
				CalculatorMainActivity.this.startYear = year;
				CalculatorMainActivity.this.startMonth = monthOfYear;
				CalculatorMainActivity.this.startDay = dayOfMonth;
			} else {
				CalculatorMainActivity.this.endYear = year;
				CalculatorMainActivity.this.endMonth = monthOfYear;
				CalculatorMainActivity.this.endDay = dayOfMonth;
			}
			CalculatorMainActivity.this.fillDate(CalculatorMainActivity.this.pickerTarget, CalculatorMainActivity.this.pickerView);
		}
	};
	
	boolean useStartDate;
	int startYear;
	int startMonth;
	int startDay;
	int endYear;
	int endMonth;
	int endDay;
	/**
	 * Called through FragmentListener by each tab fragment that was given this activity via
	 * setFragmentCreateListener; it resets both dates to today, which drops dates picked on an
	 * earlier tab.
	 */
	@Override
	public void onFragmentReady() {
		java.util.Calendar calendar = Calendar.getInstance();
		this.startYear = this.endYear = calendar.get(Calendar.YEAR);
		this.startMonth = this.endMonth = calendar.get(Calendar.MONTH);
		this.startDay = this.endDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Walks every tab id: the passed tab gets the active color and icon, and every other tab is
	 * looked up and set back to the inactive ones, so only the passed tab looks selected.
	 */
	public void highlightTab(RelativeLayout tabView) {
		TextView tabTitle = null;
		ImageView tabIcon = null;
		for (int i = 0; i < this.tabIds.length; i++) {
			if (this.tabIds[i] == tabView.getId()) {
				tabTitle = (TextView) tabView.findViewById(R.id.txvTabTitle);
				tabTitle.setTextColor(Color.parseColor("#1c98dc"));
				tabIcon = (ImageView) tabView.findViewById(R.id.imvTabIcon);
				tabIcon.setImageResource(R.drawable.tab_icon_active);
			} else {
				RelativeLayout currentTab = (RelativeLayout) findViewById(this.tabIds[i]);
				tabTitle = (TextView) currentTab.findViewById(R.id.txvTabTitle);
				tabTitle.setTextColor(Color.parseColor("#999999"));
				tabIcon = (ImageView) currentTab.findViewById(R.id.imvTabIcon);
				tabIcon.setImageResource(R.drawable.tab_icon_inactive);
			}
		}
	}

	/**
	 * onDateSet and fillDate read the recorded target id, view and useStartDate later, so a
	 * fragment must open the picker through this method rather than by calling showDialog
	 * directly.
	 */
	public void openDatePicker(int pickerTarget, View pickerView, Context context, boolean useStartDate) {
		this.pickerTarget = pickerTarget;
		this.pickerView = pickerView;
		this.pickerContext = context;
		this.useStartDate = useStartDate;
		showDialog(0);
	}
	/**
	 * Calendar months are 0-based, hence the +1, and both month and day are padded to two digits.
	 * For example, month 2 and day 5 give the year followed by "-03-05" and a trailing space.
	 * EditText is itself a TextView, so both branches set the text, and a target of any other type
	 * is left unchanged.
	 */
	public void fillDate(int textId, View pickerView2) {
		String day = "";
		String month = "";
		if( this.useStartDate ) {
			month = "" + (this.startMonth+1);
			if( month.length() < 2 ) {
				month = "0" + month;
			}
			day = "" + this.startDay;
			if( day.length() < 2 ) {
				day = "0" + day;
			}
			day = this.startYear + "-" + month + "-" + day + " ";
		}else {
			month = "" + (this.endMonth+1);
			if( month.length() < 2 ) {
				month = "0" + month;
			}
			day = "" + this.endDay;
			if( day.length() < 2 ) {
				day = "0" + day;
			}
			day = this.endYear + "-" + month + "-" + day + " ";
		}
		View view = pickerView2.findViewById(textId);
		if( view instanceof EditText ) {
			((EditText)view).setText(day);
		}else if( view instanceof TextView ) {
			((TextView)view).setText(day);
		}
	}
}
