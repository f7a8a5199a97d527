package com.eldabex.etc.android.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.eldabex.basic.android.activity.base.ActivityStack;
import com.eldabex.basic.android.activity.base.YTActivity;
import com.eldabex.basic.util.ResourceReleaser;
import com.eldabex.etc.application.MyApplication;
import com.eldabex.etc.utils.CheckUtil;
import com.eldabex.sdk.base.session.DefaultSessionResultHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for app screens: each instance is tracked in the shared ActivityStack and registered with
 * the default EventBus from onCreate until onDestroy.
 */
public abstract class BaseActivity extends YTActivity {
	protected MyApplication app;
	public Context context;
	public Activity mActivity;
	
	/**
	 * Lets the application object shut down first, then finishes every activity still held in the
	 * stack.
	 */
	public void exitApp() {
		app.exit();
		ActivityStack.getInstance().finishAll();
	}
	
	protected void setStatusBarTransparent() {
		int sdkInt = Build.VERSION.SDK_INT;
		if (sdkInt >= 21) {
			Window window = getWindow();
			// 67108864 is WindowManager FLAG_TRANSLUCENT_STATUS; it is cleared so the colour set
			// below is not overridden.
			window.clearFlags(67108864);
			window.getDecorView().setSystemUiVisibility(1280);
			// -2147483648 is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which setStatusBarColor needs in
			// order to have any effect.
			window.addFlags(-2147483648);
			window.setStatusBarColor(0);
		} else if (sdkInt >= 19) {
			getWindow().addFlags(67108864);
		}
	}

	public boolean isDebuggable(Context context) {
		try {
			// 2 is ApplicationInfo.FLAG_DEBUGGABLE.
			if ((context.getApplicationInfo().flags & 2) != 0) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that any setup running inside the parent's onCreate can
		// already use app.
		app = (MyApplication) this.getApplication();
		context = this;
		mActivity = this;
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().addActivity(this);
		// EventBus throws if a registered class has no @Subscribe method, so the empty handler
		// below must stay.
		EventBus.getDefault().register(this);
		checkAgreement();
	}

	/**
	 * The screen's own steps, run by YTActivity.onCreate: views are found and set up (with the
	 * bottom bar where a screen has one), then listeners attached, then data loaded.
	 */
	@Override
	protected void initView() {
		findViews();
		initViews();
		initBottomBar();
	}

	@Override
	protected void setListener() {
		initListeners();
	}

	protected void findViews() {
	}

	protected void initViews() {
	}

	protected void initBottomBar() {
	}

	protected void initListeners() {
	}

	@Override
	protected void initData() {
	}

	/** Runs once the screen is up, e.g. to ask for an agreement the user hasn't given yet. */
	protected void checkAgreement() {
	}

	/** After the user has logged out: the app shuts down and its screens close, as on exit. */
	protected void onLogout() {
		exitApp();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DefaultSessionResultHandler.LogoutEvent event) {
	}

	protected void onDestroy() {
		ResourceReleaser.release(context);
		ActivityStack.getInstance().removeActivity(this);
		// Unregistering before super.onDestroy keeps events from reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	protected void onStop() {
		CheckUtil.isReady(this);
		super.onStop();
	}

}
