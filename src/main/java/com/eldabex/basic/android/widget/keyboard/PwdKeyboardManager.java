/*
 * Shows the password keypad as a window over an activity and routes its output either into a bound
 * EditText or TextView or into a JavaScript call in a WebView. showKeyboard builds a fresh
 * DigitPwdKeyPad, wires its watcher back to onKeyInput, clears the target, picks the panel and
 * posts the window work to the UI thread. Each key event becomes an UpdateInputTask on the UI
 * thread, which removes the window and sets dismissed when input ends.
 */
package com.eldabex.basic.android.widget.keyboard;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

/**
 * <pre>
* 密码键盘逻辑封装类，用于弹出密码键盘
  * </pre>
 */
public class PwdKeyboardManager {

	/**
	 * Matches the "1" value that setKeyboardType uses to select the digit panel.
	 */
	public static String DIGITAL_KEYBOARD_TYPE = "1";

	/** 键盘类型，"1"为数字键盘，"2"为字母键盘 */
	private String keyboardType = "2";

	/** 是否已被撤回 */
	boolean dismissed = false;

	private boolean shown = false;

	/**
	 * <strong>重入保护计数</strong>
	 */
	int reentryGuard = 0;

	String inputText = "";

	/**
	 * 分配活动上下文
	 */
	Activity activity;

	/** 输入框控件 */
	View targetView;

	/** 是否绑定输入框控件 */
	boolean bindTarget;

	/** 回调方法 */
	String jsCallback;

	/** 回调附加参数 */
	String jsParam;
	/**
	 * <strong>键盘视图</strong>
	 */
	View keyboardView;

	/** 是否加密 */
	boolean encrypted;

	/**
	 * <strong>消息处理器</strong>
	 * <p>
	 * 为空时不触发js回调
	 */
	Handler handler;

	/**
	 * <strong>触屏键盘视图父视图</strong>
	 * <p>
	 * 用于添加和移除键盘视图
	 */
	public WindowManager windowManager;

	/**
	 * <strong>键盘控件</strong>
	 */
	private DigitPwdKeyPad keyPad;

	/**
	 * Receives the JavaScript callback when no input view is bound.
	 */
	WebView webView;

	/**
	 * <pre>
	 * 初始化各对象
	 * </pre>
	 * 
	 * @param activity 当前正在操作的activity
	 * @param targetView 需要绑定回调的输入控件
	 * @param bindTarget 是否需要绑定输入控件，false则通过js输出回调值
	 * @param handler 消息处理器
	 */
	public PwdKeyboardManager(Activity activity, View targetView,
			boolean bindTarget, Handler handler) {
		this.activity = activity;
		this.targetView = targetView;
		this.bindTarget = bindTarget;
		this.handler = handler;
	}

	/**
	 * <pre>
	 * 显示键盘
	 * </pre>
	 * 
	 * @param maxLength
	 *            最大长度
	 * @param message
	 *            键盘上提示消息
	 * @param isEncrypt
	 *            加密标志，仅传给重入调用
	 */
	public void showKeyboard(int maxLength, String message, boolean isEncrypt) {
		try {
			// Cleared so that the displayKeyboard call at the end adds the view to the window
			// instead of only showing it.
			shown = false;
			// 创建抽象键盘view 去管理键盘事件
			keyPad = new DigitPwdKeyPad(activity);
			// 获取键盘view
			keyboardView = keyPad.createKeyboardView();
			keyPad.setOnKeypadWatcherListener(new KeypadWatcherDelegate(this));

			if (targetView instanceof EditText) {
				((EditText) targetView).setText("");
			} else if (targetView instanceof TextView) {
				((TextView) targetView).setText("");
			}

			keyPad.setMaxLength(message, maxLength);

			if (this.keyboardType.equals("1")) {
				keyPad.setDigitalKeyboard(true);
			} else if (this.keyboardType.equals("2")) {
				// For type "2", showKeyboardGuarded runs this method once more while reentryGuard
				// is 1. The inner run builds another keypad, posts its add and sets shown. The
				// outer run then works on that keypad, so its own displayKeyboard posts
				// ShowKeyboardTask and no second add.
				showKeyboardGuarded(maxLength, message, isEncrypt);
				keyPad.setAlphanumericKeyBoard(true);
			}
			displayKeyboard();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showKeyboardGuarded(int maxLength, String message,boolean isEncrypt) {
		// Only the outermost call re-enters showKeyboard; nested calls made while the counter is 1
		// do nothing, and the counter is reset once the inner call returns.
		if (reentryGuard == 0) {
			reentryGuard++;
			this.showKeyboard(maxLength, message, isEncrypt);
			reentryGuard = 0;
		}
	}

	public void dismiss() {
		// Skips removal when no window was set up, or when UpdateInputTask already removed the
		// view at the end of input.
		if (windowManager != null && !dismissed)
			windowManager.removeView(keyboardView);

	}

	/**
	 * 键盘输入回调，在UI线程更新输入显示
	 * 
	 * @param keystr 触屏键盘输入的密文
	 * @param end 是否结束输入
	 */
	public void onKeyInput(StringBuffer keystr, boolean end) {
		// Input is ignored until a keyboard view exists; posting keeps all view changes on the UI
		// thread, whichever thread calls this.
		if (activity != null && keyboardView != null) {
			activity.runOnUiThread(new UpdateInputTask(this, keystr, end));
		}
	}

	/**
	 * Returns one '*' per character, so "abc" gives "***"; it rebuilds the shared static
	 * maskBuffer on each call.
	 */
	public static String maskText(String src) {
		// mask text length
		maskBuffer = new StringBuffer();
		for (int i = 0; i < src.length(); i++)
			maskBuffer.append("*");
		return maskBuffer.toString();
	}

	private void displayKeyboard() {
		// After the first add, later calls only make the view visible again, so the same view is
		// not added to the window twice.
		if (shown) {
			activity.runOnUiThread(new ShowKeyboardTask(this));
		} else {
			keyboardView.setVisibility(View.VISIBLE);
			shown = true;
			activity.runOnUiThread(new AddKeyboardViewTask(this));
		}
	}

	public void setKeyboardType(String keyboardType) {
		this.keyboardType = keyboardType;
	}

	/**
	 * 掩码缓冲
	 */
	static StringBuffer maskBuffer;
}
