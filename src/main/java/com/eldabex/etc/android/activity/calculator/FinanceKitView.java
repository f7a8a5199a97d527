/*
 * A bare View whose empty onLayout does nothing, so it adds no layout or drawing logic of its own.
 */
package com.eldabex.etc.android.activity.calculator;

import android.content.Context;
import android.view.View;

public class FinanceKitView  extends View {

	public FinanceKitView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout( boolean changed , int left , int top , int right , int bottom )
	{
	}
	
}
