/* Stand-in for ShapeView's ShapeDrawableBuilder (com.hjq.shape), which no registry serves: holds the
 * shape of a view's background (solid/gradient colours, corner radii, stroke) and paints it as a
 * GradientDrawable. */
package com.hjq.shape.builder;

import com.hjq.widget.XmlAttrs;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;


/**
 * Background of a shape view. Attributes read (res-auto namespace): shape_type ("rectangle"/"oval"
 * or 0/1), shape_solidColor, shape_solidDisabledColor, shape_startColor, shape_endColor,
 * shape_radius, shape_topLeftRadius, shape_topRightRadius, shape_bottomLeftRadius,
 * shape_bottomRightRadius, shape_strokeColor, shape_strokeWidth.
 */
public final class ShapeDrawableBuilder {

    private static final String[] ATTRS = {"shape_type", "shape_solidColor", "shape_solidDisabledColor",
            "shape_startColor", "shape_endColor", "shape_radius", "shape_topLeftRadius",
            "shape_topRightRadius", "shape_bottomLeftRadius", "shape_bottomRightRadius",
            "shape_strokeColor", "shape_strokeWidth"};
    private static final int NO_COLOR = 0;

    private final View mView;
    private int mShape = GradientDrawable.RECTANGLE;
    private int mSolidColor = NO_COLOR;
    private Integer mDisabledColor;
    private Integer mStartColor;
    private Integer mEndColor;
    /** top-left, top-right, bottom-right, bottom-left */
    private final float[] mRadii = new float[4];
    private int mStrokeColor = NO_COLOR;
    private int mStrokeWidth;
    private final boolean mDeclared;

    public ShapeDrawableBuilder(View view, AttributeSet attrs) {
        mView = view;
        Context context = view.getContext();
        boolean declared = false;
        for (String name : ATTRS) {
            declared |= XmlAttrs.has(attrs, name);
        }
        mDeclared = declared;
        if (!declared) {
            return;
        }
        String type = XmlAttrs.raw(attrs, "shape_type");
        if ("oval".equals(type) || "1".equals(type)) {
            mShape = GradientDrawable.OVAL;
        }
        mSolidColor = XmlAttrs.color(context, attrs, "shape_solidColor", NO_COLOR);
        if (XmlAttrs.has(attrs, "shape_solidDisabledColor")) {
            mDisabledColor = XmlAttrs.color(context, attrs, "shape_solidDisabledColor", NO_COLOR);
        }
        if (XmlAttrs.has(attrs, "shape_startColor") && XmlAttrs.has(attrs, "shape_endColor")) {
            mStartColor = XmlAttrs.color(context, attrs, "shape_startColor", NO_COLOR);
            mEndColor = XmlAttrs.color(context, attrs, "shape_endColor", NO_COLOR);
        }
        float radius = XmlAttrs.dimension(context, attrs, "shape_radius", 0);
        mRadii[0] = XmlAttrs.dimension(context, attrs, "shape_topLeftRadius", radius);
        mRadii[1] = XmlAttrs.dimension(context, attrs, "shape_topRightRadius", radius);
        mRadii[2] = XmlAttrs.dimension(context, attrs, "shape_bottomRightRadius", radius);
        mRadii[3] = XmlAttrs.dimension(context, attrs, "shape_bottomLeftRadius", radius);
        mStrokeColor = XmlAttrs.color(context, attrs, "shape_strokeColor", NO_COLOR);
        mStrokeWidth = Math.round(XmlAttrs.dimension(context, attrs, "shape_strokeWidth", 0));
    }

    /** Sets the fill colour; a gradient given in XML gives way to it. Takes effect on intoBackground(). */
    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        mStartColor = null;
        mEndColor = null;
        return this;
    }

    /** Paints the current shape as the view's background. */
    public void intoBackground() {
        Drawable normal = build(mSolidColor, mStartColor, mEndColor);
        if (mDisabledColor == null) {
            mView.setBackground(normal);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled}, build(mDisabledColor, null, null));
        states.addState(new int[0], normal);
        mView.setBackground(states);
    }

    /** Called by the shape views once constructed: applies the XML shape, if the layout gave one. */
    public void applyDeclared() {
        if (mDeclared) {
            intoBackground();
        }
    }

    private GradientDrawable build(int solid, Integer start, Integer end) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(mShape);
        if (start != null && end != null) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(new int[]{start, end});
        } else {
            drawable.setColor(solid);
        }
        if (mShape == GradientDrawable.RECTANGLE) {
            drawable.setCornerRadii(new float[]{mRadii[0], mRadii[0], mRadii[1], mRadii[1],
                    mRadii[2], mRadii[2], mRadii[3], mRadii[3]});
        }
        if (mStrokeWidth > 0) {
            drawable.setStroke(mStrokeWidth, mStrokeColor);
        }
        return drawable;
    }
}
