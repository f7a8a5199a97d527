package com.eldabex.basic.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that opens from the thumbnail it was tapped on: it starts at the thumbnail's place
 * and size on the screen and grows to its own.
 */
public class SmoothImageView extends ImageView {
    private int originalWidth;
    private int originalHeight;
    private int originalX;
    private int originalY;
    private boolean transformPending;

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The thumbnail's size and its place on the screen. */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        originalWidth = width;
        originalHeight = height;
        originalX = locationX;
        originalY = locationY;
    }

    /** Grows from the thumbnail once the view has its size; without a thumbnail it just shows. */
    public void startTransform() {
        transformPending = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!transformPending || getWidth() == 0 || originalWidth == 0 || originalHeight == 0) {
            return;
        }
        transformPending = false;
        int[] own = new int[2];
        getLocationOnScreen(own);
        setPivotX(0);
        setPivotY(0);
        setScaleX((float) originalWidth / getWidth());
        setScaleY((float) originalHeight / getHeight());
        setTranslationX(originalX - own[0]);
        setTranslationY(originalY - own[1]);
        animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300).start();
    }
}
