/*
 * Draws a text label over a horizontal progress bar whose max is 100. The part of the label that
 * lies over the filled bar is redrawn in white. It does this by drawing the text into an offscreen
 * bitmap and painting a progress-wide rectangle over it with SRC_IN. setProgress stores a float
 * that sets the width of that white region, and setText swaps the label and switches the paint to
 * the configured text colour. The first draw after construction skips the white overlay.
 */
package com.eldabex.etc.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.eldabex.basic.util.DimensionUtils;
import com.eldabex.etc.R;

public class CustomProgressBar extends ProgressBar {

    private String text = "";
    /**
     * Holds the untruncated value that sets the white overlay width, while the base bar gets the
     * int part; 42.7 shows a bar at 42 but whitens 42.7% of the width.
     */
    private float progress;
    private Paint paint;
    private Context context;
    /**
     * initAttributes sets this so the first drawProgressText call draws only the plain label.
     */
    private boolean skipNextDraw = false;
    private int textColor = 0;

    /**
     * SRC_IN keeps the source only where the destination is opaque, so a rectangle drawn with it
     * takes the shape of the text already on the mask.
     */
    private PorterDuffXfermode xfermode;

    public CustomProgressBar(Context context) {
        // Passes the horizontal style as defStyleAttr, since there are no XML attributes to supply
        // one.
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        this.context = context;
        this.initAttributes(null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        skipNextDraw = true;
        setIndeterminate(false);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.custom_progress_bar_type);
        // Falls back to stress_color when the attribute is absent or attrs is null.
        textColor = typedArray.getColor(
                R.styleable.custom_progress_bar_type_text_color,
                context.getResources().getColor(R.color.stress_color));
        setIndeterminateDrawable(context.getResources().getDrawable(android.R.drawable.progress_indeterminate_horizontal));
        setProgressDrawable(context.getResources().getDrawable(typedArray.getResourceId(
                R.styleable.custom_progress_bar_type_progress_drawable,
                R.drawable.progressbar_status_progress_progress_drawable)));
        // A max of 100 lets progress act as a percentage, matching the /100F in the mask width.
        setMax(100);
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(DimensionUtils.toPx(context, 14.0F));
        paint.setTypeface(Typeface.MONOSPACE);
        // The paint stays white until setText first applies textColor.
        paint.setColor(Color.WHITE);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    private String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgressText(canvas, false);
    }

    public synchronized void setProgress(float progress) {
        // The cast truncates toward zero.
        super.setProgress((int) progress);
        this.progress = progress;
    }

    public void setText(String text) {
        this.text = text;
        // Each call resets the colour, which drawProgressText also relies on to restore after its
        // white overlay.
        paint.setColor(textColor);
        invalidate();
    }


    private void drawProgressText(Canvas canvas, boolean isCenter) {
        String text = getText();
        Rect targetTextRect = new Rect();
        // Bounds are relative to the baseline, so top is negative and centerY is usually negative.
        paint.getTextBounds(text, 0, text.length(), targetTextRect);
        if (isCenter) {
            // Subtracting centerY moves the baseline so the glyphs' middle sits at the view's
            // middle; for height 60 and bounds top -20, bottom 4, centerY is -8 and y is 38.
            canvas.drawText(text, (getWidth() / 2) - targetTextRect.centerX(), (getHeight() / 2) - targetTextRect.centerY(), paint);
        } else {
                // 获取文字绘制的Y坐标值
                float textY = (float)(getHeight() / 2 - targetTextRect.centerY());
                // 先居左边对齐在progress上绘制文字
                canvas.drawText(text, (float)20, textY, paint);
                if (skipNextDraw) {
                    skipNextDraw = false;
                } else {
                    // 创建空的位图
                    Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    // 构建画布
                    Canvas ct = new Canvas(mask);
                    // The text drawn in the current colour becomes the destination shape for
                    // SRC_IN.
                    ct.drawText(text, (float)20, textY, paint);
                    paint.setXfermode(xfermode);
                    // Filled-part text is white; the previous paint colour is restored afterwards.
                    int plainColor = paint.getColor();
                    // -1 is 0xFFFFFFFF, opaque white.
                    paint.setColor(-1);
                    // 根据progress设置文字蒙层在progress上的位置
                    ct.drawRect(new RectF(0, 0, getWidth() * (progress) / 100F, getHeight()), paint);
                    // 绘制蒙层
                    canvas.drawBitmap(mask, 0, 0, null);
                    // Cleared so later label draws with this shared paint are not masked.
                    paint.setXfermode(null);
                    paint.setColor(plainColor);
                    if (!mask.isRecycled()) {
                        mask.recycle();
                    }
                }
        }
    }

}
