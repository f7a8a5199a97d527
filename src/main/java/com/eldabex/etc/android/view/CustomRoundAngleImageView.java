/*
 * Clips an image view to a rounded rectangle with separate radii per corner, read from XML
 * attributes. Any corner left unset takes the shared corner_radius. onLayout caches the view size,
 * and onDraw uses it to trace a path with quadratic curves at each corner before the image is
 * drawn inside it. If the view is smaller than the radii need, the image is drawn unclipped.
 */
package com.eldabex.etc.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.eldabex.etc.R;
import com.lidroid.xutils.util.LogUtils;

public class CustomRoundAngleImageView extends AppCompatImageView {
    private float width, height;

    /**
     * 0 serves as the "unset" marker, so a corner explicitly given 0 is still replaced by
     * cornerRadius.
     */
    private int defaultValue = 0;
    private int topRightRadius;
    private int topLeftRadius;
    private int bottomRightRadius;
    private int bottomLeftRadius;
    private int cornerRadius;

    public CustomRoundAngleImageView(Context context) {
        // Chains to the two-argument constructor, so initAttributes runs here and again in each
        // constructor below it.
        this(context, null);
        initAttributes(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (Build.VERSION.SDK_INT < 18) {
            // clipPath is not supported on hardware-accelerated canvases before API 18, so older
            // devices draw in software.
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Custom_Round_Image_View);
        cornerRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_corner_radius, defaultValue);
        topLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_top_left_radius, defaultValue);
        topRightRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_top_right_radius, defaultValue);
        bottomRightRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_bottom_right_radius, defaultValue);
        bottomLeftRadius = typedArray.getDimensionPixelOffset(R.styleable.Custom_Round_Image_View_bottom_left_radius, defaultValue);
        LogUtils.e("radius --> " + cornerRadius);

        // With corner_radius 8 and top_left_radius 16 (in px), the top-left stays 16 and the other
        // three become 8.
        if (defaultValue == topLeftRadius) {
            topLeftRadius = cornerRadius;
        }
        if (defaultValue == topRightRadius) {
            topRightRadius = cornerRadius;
        }
        if (defaultValue == bottomRightRadius) {
            bottomRightRadius = cornerRadius;
        }
        if (defaultValue == bottomLeftRadius) {
            bottomLeftRadius = cornerRadius;
        }
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The left and right radii on a side must fit across the width; with topLeft 10,
        // bottomLeft 20 and both right radii 5, maxWidth is 25.
        int maxWidth = Math.max(topLeftRadius, bottomLeftRadius) + Math.max(topRightRadius, bottomRightRadius);
        int maxHeight = Math.max(topLeftRadius, topRightRadius) + Math.max(bottomLeftRadius, bottomRightRadius);

        // Adds anti-aliasing and bitmap filtering to smooth the clipped edge and the scaled image.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // Width and height are each allowed to equal their maximum; either failure draws square
        // corners.
        if (width < maxWidth || height < maxHeight) {
            super.onDraw(canvas);
        } else {
            // The path runs clockwise from the end of the top-left curve, and each quadTo uses the
            // corner point as its control point.
            Path path = new Path();
            path.moveTo(topLeftRadius, 0);
            path.lineTo(width - topRightRadius, 0);
            path.quadTo(width, 0, width, topRightRadius);
            path.lineTo(width, height - bottomRightRadius);
            path.quadTo(width, height, width - bottomRightRadius, height);
            path.lineTo(bottomLeftRadius, height);
            path.quadTo(0, height, 0, height - bottomLeftRadius);
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);

            canvas.clipPath(path);
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Read after layout so onDraw uses the final size; both are 0 before the first layout.
        width = getWidth();
        height = getHeight();
    }
}
