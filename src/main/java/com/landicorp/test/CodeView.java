/*
 * Activity that builds in code a LinearLayout in its default horizontal orientation, holding an
 * empty View and then an "OK" button, and sets that layout as its content.
 */
package com.landicorp.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class CodeView extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LinearLayout layout = new LinearLayout(this);
		
		View view = new View(this);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Button button = new Button(this);
		// FILL_PARENT is the older name for MATCH_PARENT and has the same value.
		button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		button.setText("OK");
		
		layout.addView(view);
		layout.addView(button);
		
		setContentView(layout);
	}
}
