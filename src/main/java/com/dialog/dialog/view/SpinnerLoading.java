/*
 * Draws a loading spinner: a ring of fixed circles and one lead circle that travels around it,
 * swelling the ring circles it nears and joining them with a sticky bridge. A repeating
 * SpinAnimation starts when the view is attached or made visible, and stops when it is hidden or
 * detached. Progress arrives through onProgress, is stored, and becomes the lead circle's angle in
 * onDraw. All geometry comes from circleRadius through initCircles, which the setters rerun, and
 * onMeasure sizes the view from the same value. Each frame, drawConnection handles one ring circle
 * against the lead circle.
 */
package com.dialog.dialog.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import dialog.spinner.support.anim.SpinAnimation;
import dialog.spinner.support.geometry.VectorMath;

import java.util.ArrayList;

import test.mars.roowoo.com.dialoglib.R;

public class SpinnerLoading extends View implements SpinAnimation.ProgressListener {

    /**
     * Fill color of the ring circles and bridges; moveColor is used for the lead circle and its
     * halo.
     */
    private int circleColor;
    private int moveColor;
    private int itemCount = 8;
    /**
     * Index 0 is the lead circle; indices 1 to itemCount are the ring circles, in angle order.
     */
    private ArrayList<CircleItem> circles;
    private Paint paint = new Paint();
    private SpinAnimation animator;

    /**
     * Derived in initCircles from circleRadius: with 20, size is 280, center 140 and ring radius
     * 100.
     */
    private float size, center, radius;
    private float progress;
    private float connectorRatio = 2.0f;
    private float circleRadius = 20.0f;
    /**
     * Largest fractional growth of a ring circle, reached when the lead circle sits on its center.
     */
    private final float shrinkRatio = 0.2f;
    private float halfPi;

    public SpinnerLoading(Context context) {
        this(context, null);
    }


    public SpinnerLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinnerLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circles = new ArrayList<>();
        // Both colors fall back to the same default when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpinnerLoading);
        circleColor = typedArray.getColor(R.styleable.SpinnerLoading_circle_color, 0xff33a7ff);
        moveColor = typedArray.getColor(R.styleable.SpinnerLoading_circle_color_move, 0xff33a7ff);
        initPaint();
    }

    private void initPaint() {
        halfPi = (float) (Math.PI / 2);
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        initCircles();
    }

    private void initCircles() {
        circles.clear();
        size = 14 * circleRadius;
        center = 7 * circleRadius;
        radius = center - 2 * circleRadius;
        CircleItem leadCircle = new CircleItem();
        // The lead circle starts at angle zero, (center + radius, center), which is (240, 140)
        // with radius 20, and is three quarters the size of a ring circle.
        float[] leadPoint = {12 * circleRadius, circleRadius * 14 / 2};
        leadCircle.points = leadPoint;
        leadCircle.radius = circleRadius / 4 * 3;
        circles.add(leadCircle);
        for (int i = 1; i <= itemCount; i++) {
            CircleItem circle = new CircleItem();
            // Ring circle i sits at angle 2πi/itemCount, so i = itemCount lands at 2π, the same
            // spot as angle zero.
            float[] point = {(float) (center + radius * Math.cos(2 * Math.PI * i / itemCount)), (float) (center + radius * Math.sin(2 * Math.PI * i / itemCount))};
            circle.points = point;
            circle.radius = circleRadius;
            circles.add(circle);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only VISIBLE reaches the default branch and restarts the spin.
        switch (visibility) {
            case View.INVISIBLE:
            case View.GONE:
                stopSpin();
                break;
            default:
                startSpin();
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSpin();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpin();
        super.onDetachedFromWindow();
    }

    private void startSpin() {
        // The animation is built once and reused; it receives this view, which implements its
        // progress listener, and one 2000 ms linear cycle repeats without end.
        if (animator == null) {
            animator = new SpinAnimation(this);
            animator.setDuration(2000);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(Animation.INFINITE);
        }
        startAnimation(animator);
    }

    private void stopSpin() {
        // postInvalidate redraws the frame at the last stored progress once the animation is
        // cleared.
        clearAnimation();
        postInvalidate();
    }

    @Override
    public void onProgress(float progress) {
        // A progress of 1 is one full turn in onDraw.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored, so the view is always a square of 14 circle radii (280
        // px with radius 20), truncated to int.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int) (circleRadius * 14), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) (circleRadius * 14), MeasureSpec.EXACTLY));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] point = circles.get(0).points;
        // Updates the lead point array in place, so circles.get(0) sees the new position; progress
        // 0.25 gives angle π/2, which is (140, 240) with radius 20.
        point[0] = (float) (center + radius * Math.cos(2 * Math.PI * progress));
        point[1] = (float) (center + radius * Math.sin(2 * Math.PI * progress));
        // The local size is the list size and shadows the field. The threshold is three circle
        // radii, and the lead circle is painted only in the call for index 1, so with zero items
        // nothing is drawn.
        for (int i = 1, size = circles.size(); i < size; i++)
            drawConnection(canvas, i, 0, 0.6f, connectorRatio, circleRadius * 3);
    }

    // 绘制第 now 个球，并在它与第 last 个（运动的）球足够近时画出两球之间的粘连路径
    private void drawConnection(Canvas mCanvas, int now, int last, float inOutRatio, float squish, float threshold) {
        CircleItem l = circles.get(last);
        CircleItem n = circles.get(now);

        float[] lp = l.points;
        float[] np = n.points;

        float l_radius = l.radius;
        float n_radius = n.radius;

        float distance = VectorMath.distance(lp, np);
        // The factor grows linearly as the lead approaches: at distance 30 of a threshold of 60 it
        // is 1.1, so a radius of 20 becomes 22.
        if (distance < threshold)
            n_radius *= (1 + shrinkRatio * (1 - distance / threshold));
        // Returning here skips all drawing and keeps the later divisions by the radii away from
        // zero.
        if (l_radius == 0 || n_radius == 0) return;
        if (now == 1) {
            // The halo is drawn first, fading from moveColor to transparent by two circle radii,
            // and the solid lead goes on top. The shader must be cleared and the color reset so
            // the ring circles use circleColor.
            paint.setShader(new RadialGradient(lp[0], lp[1], 2 * circleRadius, moveColor, 0, Shader.TileMode.CLAMP));
            mCanvas.drawCircle(lp[0], lp[1], l_radius * 3, paint);
            paint.setShader(null);
            paint.setColor(moveColor);
            mCanvas.drawCircle(lp[0], lp[1], l_radius, paint);
            paint.setColor(circleColor);
        }
        mCanvas.drawCircle(np[0], np[1], n_radius, paint);
        double a = 0;
        double b = 0;
        double c = distance;
        // No bridge is drawn past the threshold or when one circle lies inside the other; a
        // distance of zero also ends here, before any division by it.
        if (distance > threshold || distance <= Math.abs(l_radius - n_radius))
            return;
        else if (distance < l_radius + n_radius) {
            // For overlapping circles, A and B are each center's distance to the chord through the
            // intersection points, and a and b are the half-angles of that chord seen from each
            // center; when the circles are apart, a and b stay 0.
            double A = (l_radius * l_radius - n_radius * n_radius + c * c) / (2 * c);
            double B = (n_radius * n_radius - l_radius * l_radius + c * c) / (2 * c);
            a = Math.acos(A / l_radius);
            b = Math.acos(B / n_radius);
        }
        float[] d = {np[0] - lp[0], np[1] - lp[1]};
        float rad = (float) Math.atan2(d[1], d[0]);
        // param is the angle of the outer tangent points from the center line; equal radii give
        // π/2.
        float param = (float) Math.acos((l_radius - n_radius) / distance);
        // inOutRatio moves each anchor from the intersection angle toward the tangent angle: with
        // a = 0 and equal radii, ll = rad + 0.6·π/2. The far circle's angles are measured from rad
        // + π.
        double ll = rad + a + (param - a) * inOutRatio;
        double lr = rad - a - (param - a) * inOutRatio;
        double rl = (rad + Math.PI - b - (Math.PI - b - param) * inOutRatio);
        double rr = (rad - Math.PI + b + (Math.PI - b - param) * inOutRatio);
        float[] lLeft = VectorMath.fromPolar((float) ll, l_radius);
        float[] lRight = VectorMath.fromPolar((float) lr, l_radius);
        float[] rLeft = VectorMath.fromPolar((float) rl, n_radius);
        float[] rRight = VectorMath.fromPolar((float) rr, n_radius);

        // The offsets become absolute anchor points by adding the owning circle's center.
        float[] swlLeft = lLeft.clone();
        swlLeft[0] += lp[0];
        swlLeft[1] += lp[1];
        float[] swlRight = lRight.clone();
        swlRight[0] += lp[0];
        swlRight[1] += lp[1];
        float[] swrLeft = rLeft.clone();
        swrLeft[0] += np[0];
        swrLeft[1] += np[1];
        float[] swrRight = rRight.clone();
        swrRight[0] += np[0];
        swrRight[1] += np[1];

        float[] distances = {swlLeft[0] - swrLeft[0], swlLeft[1] - swrLeft[1]};
        // The handle length scale is capped at inOutRatio × squish (1.2 here) and at the anchor
        // gap over the summed radii, and it shrinks further once the centers are closer than half
        // the summed radii.
        float ratio_base = Math.min(inOutRatio * squish, VectorMath.length(distances) / (l_radius + n_radius));
        ratio_base *= Math.min(1, distance * 2 / (l_radius + n_radius));
        float lc = l_radius * ratio_base;
        float rc = n_radius * ratio_base;

        // The control handles run perpendicular to each anchor's angle.
        float[] lLC1 = VectorMath.fromPolar((float) (ll - halfPi), lc);
        float[] rLC2 = VectorMath.fromPolar((float) (rl + halfPi), rc);
        float[] lRC1 = VectorMath.fromPolar((float) (lr + halfPi), lc);
        float[] rRC2 = VectorMath.fromPolar((float) (rr - halfPi), rc);
        Path mPath = new Path();
        // The outline curves from the lead's left anchor to the ring circle's left anchor, runs
        // straight across to its right anchor, curves back to the lead's right anchor, and closes;
        // it is filled with the current paint.
        mPath.moveTo(swlLeft[0], swlLeft[1]);
        mPath.cubicTo(swlLeft[0] + lLC1[0], swlLeft[1] + lLC1[1],
                swrLeft[0] + rLC2[0], swrLeft[1] + rLC2[1],
                swrLeft[0], swrLeft[1]);
        mPath.lineTo(swrRight[0], swrRight[1]);
        mPath.cubicTo(swrRight[0] + rRC2[0], swrRight[1] + rRC2[1],
                swlRight[0] + lRC1[0], swlRight[1] + lRC1[1],
                swlRight[0], swlRight[1]);
        mPath.lineTo(swlLeft[0], swlLeft[1]);
        mPath.close();
        mCanvas.drawPath(mPath, paint);
    }

    public void setCircleRadius(int circleRadius) {
        // Rebuilds all geometry; onMeasure also reads this value, so the view size follows at the
        // next measure pass.
        this.circleRadius = circleRadius;
        initCircles();
    }

    // 设置球的数量
    public void setItemCount(int itemCount) {
        // The lead circle returns to angle zero until the next onDraw repositions it.
        this.itemCount = itemCount;
        initCircles();
    }

    //设置是采用镂空还是采用填充模式
    public void setPaintMode(int mode) {
        // Mode 0 draws outlines and any other value fills; this also affects the bridges and the
        // halo.
        paint.setStyle(mode == 0 ? Paint.Style.STROKE : Paint.Style.FILL);
    }


}
