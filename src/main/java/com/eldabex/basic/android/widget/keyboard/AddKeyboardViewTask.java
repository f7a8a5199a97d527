/*
 * Runs on the UI thread to add the manager's keyboard view to the activity's window as a full-size
 * layer with bottom gravity that does not take key focus. It stores the WindowManager on the
 * manager so that the view can be removed later.
 */
package com.eldabex.basic.android.widget.keyboard;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.eldabex.basic.R;

/*
 *        添加键盘view到window
 */
class AddKeyboardViewTask implements Runnable {

	final PwdKeyboardManager ctrl;

	/**
	 * @param ctrl
	 */
	AddKeyboardViewTask(PwdKeyboardManager ctrl) {

		this.ctrl = ctrl;
	}

	@Override
	public void run() {
		// 实例化WindowManager
		ctrl.windowManager = (WindowManager) ctrl.activity
				.getSystemService("window");
		// 实例化view的容器布局
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, 1000,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.RGBA_8888);

		params.gravity = Gravity.BOTTOM;

		// 在容器布局上面添加view
		ctrl.keyboardView.findViewById(R.id.transpwdpdpanel);

		ctrl.windowManager.addView(ctrl.keyboardView, params);
	}
}
