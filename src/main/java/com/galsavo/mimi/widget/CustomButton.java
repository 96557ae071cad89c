/*
 * A button whose background and text colors change with its pressed or selected state, built
 * either from XML attributes or from the setBackGround overloads. Each path builds a
 * StateListDrawable in the selector field, and the enable methods put it back after showing a flat
 * disabled background. The radius and strokeWidth fields are shared between the paths:
 * setAttributeSet sets them from XML, the overloads read strokeWidth, and they read or replace
 * radius. Tab mode ties the highlight to the selected state instead of, or as well as, the pressed
 * state.
 */
package com.galsavo.mimi.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.galsavo.mimi.R;
import com.galsavo.mimi.other.DisplayUtils;

public class CustomButton extends AppCompatButton {

    /**
     * Both constructors overwrite this in setAttributeSet, so the initial 2 only holds before that
     * call.
     */
    private int strokeWidth = 2;
    /**
     * Current state background; the enable methods restore it when the button is enabled again.
     */
    private StateListDrawable selector;
    /**
     * Corner radius in pixels that is shared by the XML shapes, the overloads (when given a
     * negative radius) and the rounded disabled background.
     */
    private int radius;
    private Drawable drawable;

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributeSet(context, attrs);
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributeSet(context, attrs);
    }

    /**
     * Builds the background, and for the shape case the text colors, from the XML attributes; when
     * both image drawables are given, every shape, stroke and text color attribute is ignored.
     */
    private void setAttributeSet(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);

        // Attributes are read by index into R.styleable.CustomButton, and a color of 0 means not
        // set throughout, so fully transparent cannot be chosen through these attributes.
        int backGroundColor = typedArray.getColor(2, 0);
        int lightBackGroundColor = typedArray.getColor(6, 0);
        int strokeColor = typedArray.getColor(14, 0);

        // Dimensions come back in pixels and are cut to int, so 8.7px becomes 8.
        radius = (int) typedArray.getDimension(10, 0);
        int radiusLeftTop = (int) typedArray.getDimension(9, 0);
        int radiusLeftBottom = (int) typedArray.getDimension(8, 0);
        int radiusRightTop = (int) typedArray.getDimension(12, 0);
        int radiusRightBottom = (int) typedArray.getDimension(11, 0);

        Drawable normalBackground = typedArray.getDrawable(1);
        Drawable pressBackground = typedArray.getDrawable(5);

        boolean isTab = typedArray.getBoolean(0, false);
        int bt_textColor = typedArray.getColor(4, 0);
        int bt_press_textColor = typedArray.getColor(13, 0);

        strokeWidth = (int) typedArray.getDimension(15, 0);
        // A stroke color with no width would draw nothing, so it gets a 1dp width.
        if (strokeColor != 0 && strokeWidth == 0) {
            strokeWidth = DisplayUtils.dp2px( 1);
        }
        int bt_colorStroke = typedArray.getColor(3, 0);
        int bt_colorPressStroke = typedArray.getColor(7, 0);

        // All reads happen before this point; the TypedArray must not be used after recycle.
        typedArray.recycle();
        selector = new StateListDrawable();
        // Image path: the press image is shown while selected in tab mode, or while pressed
        // otherwise.
        if (normalBackground != null && pressBackground != null) {
            if (isTab)
                selector.addState(new int[]{android.R.attr.state_selected}, pressBackground);
            else
                selector.addState(new int[]{android.R.attr.state_pressed}, pressBackground);

            // StateListDrawable uses the first state set that matches, and an empty set matches
            // every state, so the default entry must be added last.
            selector.addState(new int[]{}, normalBackground);
            setBackgroundDrawable(selector);
        } else {
            // Shape path: a single radius wins over the four corner radii, which are used only if
            // at least one is non-zero.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(backGroundColor);

            if (radius != 0) {
                drawable.setCornerRadius(radius);
            } else if (radiusLeftTop != 0 || radiusLeftBottom != 0 || radiusRightTop != 0 || radiusRightBottom != 0) {
                // GradientDrawable takes x and y radii in pairs for top-left, top-right,
                // bottom-right and bottom-left; radiusLeftTop 8 with the rest 0 rounds only the
                // top-left corner, with radii[0] and radii[1] at 8.
                float[] radii = new float[8];
                radii[0] = radii[1] = radiusLeftTop;
                radii[2] = radii[3] = radiusRightTop;
                radii[4] = radii[5] = radiusRightBottom;
                radii[6] = radii[7] = radiusLeftBottom;
                drawable.setCornerRadii(radii);
            }
            // The plain stroke color wins over strokeColor; if both are 0 the stroke is
            // transparent.
            if (bt_colorStroke != 0)
                drawable.setStroke(strokeWidth, bt_colorStroke);
            else
                drawable.setStroke(strokeWidth, strokeColor);
            // A pressed shape is added only if it would differ in fill or stroke; otherwise the
            // button has just the normal shape in every state.
            if (lightBackGroundColor != 0 || bt_colorPressStroke != 0) {
                GradientDrawable pressDrawable = new GradientDrawable();
                pressDrawable.setColor(lightBackGroundColor);
                if (radius != 0) {
                    pressDrawable.setCornerRadius(radius);
                } else if (radiusLeftTop != 0 || radiusLeftBottom != 0 || radiusRightTop != 0 || radiusRightBottom != 0) {
                    float[] radii = new float[8];
                    radii[0] = radii[1] = radiusLeftTop;
                    radii[2] = radii[3] = radiusRightTop;
                    radii[4] = radii[5] = radiusRightBottom;
                    radii[6] = radii[7] = radiusLeftBottom;
                    pressDrawable.setCornerRadii(radii);
                }

                // Same precedence as the normal stroke: the press stroke color if set, otherwise
                // strokeColor.
                if (bt_colorPressStroke != 0)
                    pressDrawable.setStroke(strokeWidth, bt_colorPressStroke);
                else
                    pressDrawable.setStroke(strokeWidth, strokeColor);


                if (isTab)
                    selector.addState(new int[]{android.R.attr.state_selected}, pressDrawable);
                else
                    selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
            }

            selector.addState(new int[]{}, drawable);
            setBackgroundDrawable(selector);
            // Text colors are applied only when both are set, and only in the shape path.
            if (bt_textColor != 0 && bt_press_textColor != 0) {
                int[][] status = new int[3][1];
                status[0] = new int[]{android.R.attr.state_selected};
                status[1] = new int[]{android.R.attr.state_pressed};
                status[2] = new int[]{};
                // ColorStateList also takes the first matching entry, so selected or pressed gives
                // the press color and the empty set gives the normal color.
                int[] colors = new int[]{bt_press_textColor, bt_press_textColor, bt_textColor};
                ColorStateList mColorStateList = new ColorStateList(status, colors);
                setTextColor(mColorStateList);
            }
        }

    }

    /**
     * The color arguments are color resource ids resolved through ContextCompat; a negative
     * cornerRadius keeps the current radius, while zero or more replaces it, which also changes
     * the disabled background's corners.
     */
    public void setBackGround(int backGroundColor, int lightBackGroundColor, int strokColor, int pressStrokeColor, int cornerRadius, boolean isTab) {

        int normalColor = ContextCompat.getColor(getContext(), backGroundColor);
        int pressColor = ContextCompat.getColor(getContext(), lightBackGroundColor);
        int strokeColor = ContextCompat.getColor(getContext(), strokColor);
        int pressedStrokColor = ContextCompat.getColor(getContext(), pressStrokeColor);

        selector = new StateListDrawable();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(pressColor);

        if (cornerRadius < 0) {
            drawable.setCornerRadius(radius);
            pressDrawable.setCornerRadius(radius);
        } else {
            radius = cornerRadius;
            drawable.setCornerRadius(radius);
            pressDrawable.setCornerRadius(radius);
        }

        // Strokes are added only when both resolved colors are non-zero, and use the width left by
        // setAttributeSet.
        if (strokeColor != 0 && pressedStrokColor != 0) {
            drawable.setStroke(strokeWidth, strokeColor);
            pressDrawable.setStroke(strokeWidth, pressedStrokColor);
        }

        // Tab mode highlights on both selected and pressed here, unlike the XML path, which uses
        // only selected.
        if (isTab) {
            selector.addState(new int[]{android.R.attr.state_selected}, pressDrawable);
            selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        } else {
            selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        }

        selector.addState(new int[]{}, drawable);
        setBackgroundDrawable(selector);
    }

    /**
     * Same as the overload above, but the one stroke color is used for both the normal and the
     * pressed shapes.
     */
    public void setBackGround(int backGroundColor, int lightBackGroundColor, int strokColor, int cornerRadius, boolean isTab) {
        int normalColor = ContextCompat.getColor(getContext(), backGroundColor);
        int pressColor = ContextCompat.getColor(getContext(), lightBackGroundColor);
        int strokeColor = ContextCompat.getColor(getContext(), strokColor);

        selector = new StateListDrawable();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(pressColor);

        if (cornerRadius < 0) {
            drawable.setCornerRadius(radius);
            pressDrawable.setCornerRadius(radius);
        } else {
            radius = cornerRadius;
            drawable.setCornerRadius(radius);
            pressDrawable.setCornerRadius(radius);
        }

        // A resolved stroke color of 0 leaves both shapes without a stroke.
        if (strokeColor != 0) {
            drawable.setStroke(strokeWidth, strokeColor);
            pressDrawable.setStroke(strokeWidth, strokeColor);
        }

        if (isTab) {
            selector.addState(new int[]{android.R.attr.state_selected}, pressDrawable);
            selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        } else {
            selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        }

        selector.addState(new int[]{}, drawable);
        setBackgroundDrawable(selector);
    }

    /**
     * Same as the overloads above, but without any stroke.
     */
    public void setBackGround(int backGroundColor, int lightBackGroundColor, int cornerRadius, boolean isTab) {
        int normalColor = ContextCompat.getColor(getContext(), backGroundColor);
        int pressColor = ContextCompat.getColor(getContext(), lightBackGroundColor);

        selector = new StateListDrawable();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalColor);
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(pressColor);

        if (cornerRadius < 0) {
            drawable.setCornerRadius(radius);
            pressDrawable.setCornerRadius(radius);
        } else {
            radius = cornerRadius;
            drawable.setCornerRadius(radius);
            pressDrawable.setCornerRadius(radius);
        }

        if (isTab) {
            selector.addState(new int[]{android.R.attr.state_selected}, pressDrawable);
            selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        } else {
            selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        }

        selector.addState(new int[]{}, drawable);
        setBackgroundDrawable(selector);
    }

    /**
     * Both arguments are color resource ids; selected or pressed shows pressTextColor, and any
     * other state shows textColor.
     */
    public void setTextColor(int textColor, int pressTextColor) {
        int normalColor = ContextCompat.getColor(getContext(), textColor);
        int pressedColor = ContextCompat.getColor(getContext(), pressTextColor);
        int[][] status = new int[3][1];
        status[0] = new int[]{android.R.attr.state_selected};
        status[1] = new int[]{android.R.attr.state_pressed};
        status[2] = new int[]{};
        int[] color = new int[]{pressedColor, pressedColor, normalColor};
        ColorStateList stateList = new ColorStateList(status, color);
        setTextColor(stateList);
    }

    /**
     * Only swaps the background; unlike setClickEnabled it does not call super.setEnabled, so the
     * enabled state itself is left unchanged.
     */
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            if (selector != null)
                setBackgroundDrawable(selector);
            else
                setBackgroundDrawable(drawable);
        } else {
            // The disabled look is a flat float_window_chat_bg fill, rounded only when radius is
            // non-zero.
            if (radius != 0) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ContextCompat.getColor(getContext(), R.color.float_window_chat_bg));
                drawable.setCornerRadius(radius);
                setBackgroundDrawable(drawable);
            } else
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.float_window_chat_bg));
        }
    }

    /**
     * Swaps the background the same way setEnabled does and then changes the real enabled state,
     * so clicks are blocked when enabled is false.
     */
    public void setClickEnabled(boolean enabled) {
        if (enabled) {
            if (selector != null)
                setBackgroundDrawable(selector);
            else
                setBackgroundDrawable(drawable);
        } else {
            if (radius != 0) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ContextCompat.getColor(getContext(), R.color.float_window_chat_bg));
                drawable.setCornerRadius(radius);
                setBackgroundDrawable(drawable);
            } else
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.float_window_chat_bg));
        }
        super.setEnabled(enabled);
    }

    /**
     * Changes only the enabled state and leaves the current background as it is.
     */
    public void setJustEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
