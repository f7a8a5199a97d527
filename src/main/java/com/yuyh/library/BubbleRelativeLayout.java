/*
 * Draws a rounded bubble with a triangular arrow behind its children. onDraw fills the bubble and
 * arrow with a shadowed paint in shadowColor, then draws the same path in white scaled slightly
 * inward, leaving a thin shadowed rim. Sizes and colours are static fields, so values read from
 * one view's attributes apply to every instance drawn afterwards. setArrow chooses side and
 * position, and arrowMatrix rotates and moves the arrow path built once in initAttributes.
 */
package com.yuyh.library;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * <p>Description: 外框的Layout</p>
 */
public class BubbleRelativeLayout extends RelativeLayout {

    public static int padding = 30;
    public static int halfBaseOfLeg = 30;
    public static float strokeWidth = 2;
    public static float cornerRadius = 8;
    public static int shadowColor = Color.argb(100, 0, 0, 0);
    /**
     * Closest the arrow may come to either end of its side: 30 + 30 = 60 px by default, recomputed
     * once attributes are read.
     */
    public static float totalOffset = padding + halfBaseOfLeg;

    private Paint gradientPaint = null;
    private final Path bubblePath = new Path();
    private final Path arrowPath = new Path();
    private final Paint bubblePaint = new Paint(Paint.DITHER_FLAG);
    /**
     * Distance in px along the chosen side; the 0.75 default is below totalOffset and is clamped
     * up to it.
     */
    private float arrowOffset = 0.75f;
    private ArrowDirection arrowDirection = ArrowDirection.LEFT;


    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * 初始化属性值
     * @param context
     * @param attrs
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                   ViewGroup.LayoutParams.MATCH_PARENT));
        if (attrs != null) {
            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.bubble);
            try {
                // padding and halfBaseOfLeg are read as pixel dimensions, while stroke width and
                // corner radius are read as plain floats.
                padding = ta.getDimensionPixelSize(R.styleable.bubble_padding, padding);
                shadowColor = ta.getInt(R.styleable.bubble_shadowColor, shadowColor);
                halfBaseOfLeg = ta.getDimensionPixelSize(R.styleable.bubble_halfBaseOfLeg, halfBaseOfLeg);
                totalOffset = padding + halfBaseOfLeg;
                strokeWidth = ta.getFloat(R.styleable.bubble_stroke_width, strokeWidth);
                cornerRadius = ta.getFloat(R.styleable.bubble_corner_radius, cornerRadius);
            } finally {
                if (ta != null) {
                    ta.recycle();
                }
            }
        }
        this.bubblePaint.setColor(shadowColor);
        this.bubblePaint.setStyle(Paint.Style.FILL);
        this.bubblePaint.setStrokeCap(Paint.Cap.BUTT);
        this.bubblePaint.setAntiAlias(true);
        this.bubblePaint.setStrokeWidth(strokeWidth);             // 线宽
        this.bubblePaint.setStrokeJoin(Paint.Join.MITER);         // 线状态
        this.bubblePaint.setPathEffect(new CornerPathEffect(cornerRadius));     // 圆角弧度

        // A software layer lets setShadowLayer render on a shape paint where hardware acceleration
        // would not draw it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, this.bubblePaint);
        }

        // Copied before the shadow layer is added below, so the white overlay paint casts no
        // shadow.
        this.gradientPaint = new Paint(this.bubblePaint);
        this.gradientPaint.setColor(Color.WHITE);
        // Both gradient colours are white, so the shader paints plain white.
        this.gradientPaint.setShader(new LinearGradient(100, 0, 100, 200, Color.WHITE, Color.WHITE, Shader.TileMode.CLAMP));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, this.gradientPaint);
        }

        this.bubblePaint.setShadowLayer(2.f, 2.f, 5.f, shadowColor);
        buildArrowPath();

        // Children are inset by padding so they sit inside the bubble rectangle drawn in onDraw.
        setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final float width = canvas.getWidth();
        final float height = canvas.getHeight();

        // The path is reused, so it is rewound on each draw; insetting the rectangle by padding
        // leaves room for the arrow at the edge.
        this.bubblePath.rewind();
        this.bubblePath.addRoundRect(
                new RectF(padding, padding, width - padding, height - padding),
                cornerRadius, cornerRadius, Path.Direction.CW);

        bubblePath.addPath(this.arrowPath, arrowMatrix(width, height));
        canvas.drawPath(bubblePath, this.bubblePaint);
        // Scaling about the centre by (w − stroke) / w, e.g. (400 − 2) / 400 = 0.995, shrinks the
        // white copy to 398 px, leaving about 1 px of shadowed fill on each side.
        canvas.scale(((width - strokeWidth) / width), ((height - strokeWidth) / height), width / 2, height / 2);
        canvas.drawPath(this.bubblePath, this.gradientPaint);
    }

    private void buildArrowPath() {
        // Tip at the origin, base 1.5 × padding away: at padding 30 the base runs from (45, −20)
        // to (45, 20), so the arrow points left and the matrix only rotates and moves it.
        this.arrowPath.moveTo(0, 0);
        this.arrowPath.lineTo( 1.5f * padding, -padding / 1.5f);
        this.arrowPath.lineTo( 1.5f * padding, padding / 1.5f);
        this.arrowPath.close();
    }

    /**
     * <p>Description: 设置气泡的方向 </p>
     */
    public enum ArrowDirection {
        TOP, LEFT, RIGHT, BOTTOM, NONE
    }


    /**
     * Nothing is invalidated here, so the new arrow appears at the next draw.
     */
    public void setArrow(ArrowDirection arrowDirection, float arrowPosition) {
        this.arrowOffset = arrowPosition;
        this.arrowDirection = arrowDirection;
    }

    private Matrix arrowMatrix(float width, float height) {
        // Clamps the offset to [totalOffset, side − totalOffset]: with defaults and height 500, an
        // offset of 10 becomes 60 and 480 becomes 440.
        final float offset = Math.max(this.arrowOffset, totalOffset);
        float lengthOffset = Math.min(offset, height - totalOffset);
        float widthOffset = 0;

        final Matrix matrix = new Matrix();

        // NONE matches no case, so the arrow is placed as for LEFT.
        switch (this.arrowDirection) {
            case TOP:
                widthOffset = Math.min(offset, width - totalOffset);
                // A 90° rotation turns the base to point down, putting the tip on the top edge at
                // widthOffset.
                matrix.postRotate(90);
                lengthOffset = 0;
                break;
            case BOTTOM:
                widthOffset = Math.min(offset, width - totalOffset);
                lengthOffset = height;
                matrix.postRotate(270);
                break;
            case LEFT:
                break;
            case RIGHT:
                widthOffset = width;
                lengthOffset = Math.min(offset, height - totalOffset);
                // A 180° rotation moves the base to x = −1.5 × padding, so translating by width
                // puts the tip on the right edge.
                matrix.postRotate(180);
                break;
        }

        matrix.postTranslate(widthOffset, lengthOffset);
        return matrix;
    }
}
