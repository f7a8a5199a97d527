/*
 * Turns a view about its vertical axis with a Camera, going from fromDegrees to toDegrees while
 * moving along z by depth. Android calls initialize before applyTransformation, and initialize is
 * where the Camera is created. Each frame builds the camera matrix, scales its perspective term by
 * screen density, and shifts it so the turn pivots on (centerX, centerY). The reverse flag chooses
 * whether the z offset grows from 0 to depth or shrinks from depth to 0.
 */
package com.eldabex.etc.android.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.ContextThemeWrapper;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 3D旋转动画效果
 */
public class Rotate3dAnimation extends Animation {
    ContextThemeWrapper context;
    /**
     * Starts at 1 but is replaced in the constructor by the display's density.
     */
    float density = 1;

    public Rotate3dAnimation(ContextThemeWrapper context, float fromDegrees, float toDegrees,
                             float centerX, float centerY, float depth, boolean reverse) {
        this.context = context;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
        density = context.getResources().getDisplayMetrics().density;

    }

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        final float fromDegrees = this.fromDegrees;
        // Linear between the two angles; for example, 0 to 90 degrees at time 0.5 gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        float centerX = this.centerX;
        float centerY = this.centerY;
        Camera camera = this.camera;
        final Matrix matrix = transformation.getMatrix();
        // save and restore keep the reused Camera's state from building up across frames.
        camera.save();
        // With reverse the z offset runs 0 to depth, and without it depth to 0; for depth 300 at
        // time 0.25 that gives 75 versus 225.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        float[] mValues = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        matrix.getValues(mValues);             //获取数值
        // Index 6 is the matrix's x perspective entry; dividing it by the density, for example 3
        // on a 3x screen, weakens that term.
        mValues[6] = mValues[6] / density;              //数值修正
        matrix.setValues(mValues);             //重新赋值
        // Moving the center to the origin before the rotation and back after it makes the view
        // turn about (centerX, centerY) rather than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // A fresh Camera is made here, and applyTransformation depends on this having run first.
        camera = new Camera();
    }
}
