/*
 * Tilts the view about its own centre. initialize records the centre as the pivot, and
 * applyTransformation sets a rotation about it from the interpolated time.
 */
package com.galsavo.mimi.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A box shaking left and right about its centre: one swing out and back to each side per cycle.
 * Callers set the duration, repeat count and interpolator.
 */
public class CustomRotateAnim extends Animation {

    /** Largest tilt either side, degrees. */
    private static final float MAX_DEGREES = 20f;

    private float mPivotX;
    private float mPivotY;

    /** A new animation each time, since one Animation can't run on several views at once. */
    public static CustomRotateAnim getCustomRotateAnim() {
        return new CustomRotateAnim();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mPivotX = width / 2f;
        mPivotY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // One full sine period per run: at t = 0.25 the tilt is +20 degrees, at 0.5 it is 0, at
        // 0.75 it is -20, and it ends upright at 1.
        float degrees = (float) (Math.sin(interpolatedTime * Math.PI * 2) * MAX_DEGREES);
        t.getMatrix().setRotate(degrees, mPivotX, mPivotY);
    }
}
