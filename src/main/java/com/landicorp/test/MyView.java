/*
 * Custom View that draws a blue circle of radius 10 pixels centred at (centerX, centerY), which is
 * (20, 20) unless the public fields are changed.
 */
package com.landicorp.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class MyView extends View {
	/**
	 * Public and read on each onDraw, so a new value takes effect at the next redraw of the view.
	 */
	public float centerX=20;
	public float centerY=20;
	Paint paint=new Paint();

	public MyView(Context context) {
		super(context);
		paint.setColor(Color.BLUE);
		
	}


	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawCircle(centerX, centerY, 10, paint);
	}

}
