/*
 * Activity whose onCreate creates a LinearLayout and an ImageView without adding either to a
 * content view.
 */
package com.landicorp.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class LayoutTest extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout ll = new LinearLayout(this);
		ImageView iv = new ImageView(this);
	}
}
