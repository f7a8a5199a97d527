package com.landicorp.testframe;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The test screens' log panel: a scrolling text that LogWriter appends lines to.
 */
public class LogView extends TextView {
	public LogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMovementMethod(new ScrollingMovementMethod());
	}
}
