/*
 * View subclass that adds nothing beyond the one-argument Context constructor.
 */
package com.landicorp.test;

import android.content.Context;
import android.view.View;

public class DrawView extends View {

	public DrawView(Context context) {
		super(context);
	}

}
