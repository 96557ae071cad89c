/*
 * Clips a TextureView to a rounded-rectangle outline whose corner radius lives in mRadius. The
 * outline provider reads that field each time the outline is rebuilt, so a new radius shows only
 * when setRadius is followed by turnRound; for example, a 200 by 200 view with radius 100 becomes
 * a circle.
 */
package com.galsavo.mimi.camera;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A camera preview clipped to a rounded rectangle (a circle when the radius is half the side).
 */
public class RoundTextureView extends TextureView {

    /**
     * Corner radius in pixels. It stays 0 until setRadius is called, and a radius of 0 gives plain
     * square corners.
     */
    private int mRadius;

    public RoundTextureView(Context context) {
        this(context, null);
    }

    public RoundTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), mRadius);
            }
        });
        setClipToOutline(true);
    }

    /** Takes effect with the next {@link #turnRound()}. */
    public void setRadius(int radius) {
        mRadius = radius;
    }

    /** Reclips the view to the current radius. */
    public void turnRound() {
        invalidateOutline();
    }
}
