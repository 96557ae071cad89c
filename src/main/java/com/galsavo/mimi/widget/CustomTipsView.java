/*
 * A settings-style row inflated from tips_view_layout, with left text and icon, an optional star,
 * right text, a right arrow and a circular marker. Every constructor sends its attributes to init,
 * which finds the child views and then applies the XML values once. After that, only the two text
 * setters change the row.
 */
package com.galsavo.mimi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsavo.mimi.R;

public class CustomTipsView extends RelativeLayout {

    /**
     * Filled by init from the inflated layout, and only valid after a constructor has run.
     */
    private TextView leftTextTv, rightTextTv, starTextTv, tips_right_circular;
    private ImageView tips_right_arrow, tips_left_ico;


    /**
     * This constructor runs init without attributes, so every attribute takes its default.
     */
    public CustomTipsView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates with this view as the root, so the layout's children become children of this
     * RelativeLayout.
     */
    private void init(Context context, AttributeSet attrs) {

        View view = LayoutInflater.from(context).inflate(R.layout.tips_view_layout, this, true);
        //左边文字
        leftTextTv = view.findViewById(R.id.tips_left_text);
        //右边文字
        rightTextTv = view.findViewById(R.id.tips_right_text);
        //左侧星号
        starTextTv = view.findViewById(R.id.tips_left_star);
        //右侧箭头
        tips_right_arrow = view.findViewById(R.id.tips_right_arrow);
        tips_right_circular = view.findViewById(R.id.tips_right_circular);
        tips_left_ico = view.findViewById(R.id.tips_left_ico);

        //属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTipsView);
        // Values are read by index into R.styleable.CustomTipsView; with null attrs each read
        // returns its default.
        String leftText = typedArray.getString(1);
        int leftTextColor = typedArray.getColor(3, Color.BLACK);
        // The left text is bold unless the attribute is set to false.
        boolean leftText_style = typedArray.getBoolean(2, true);
        // getDimension returns pixels and the size is applied in pixel units, so the default of 14
        // means 14px, not 14sp.
        float leftTextsize = typedArray.getDimension(4, 14);
        if (leftText_style)
            leftTextTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        else
            leftTextTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        leftTextTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextsize);


        String rightText = typedArray.getString(7);
        int rightTextColor = typedArray.getColor(8, Color.BLACK);
        boolean show_star = typedArray.getBoolean(11, false);
        // By default the arrow is shown, while the star and circular marker are hidden.
        boolean show_arrow = typedArray.getBoolean(9, true);
        boolean show_circular = typedArray.getBoolean(10, false);
        // Read with the deprecated one-argument getColor, which uses no theme.
        int right_circular_color = typedArray.getColor(12, context.getResources().getColor(R.color.color_F787F7));


        // With no left icon the ImageView becomes GONE, so it takes no space in the layout.
        Drawable leftIco = typedArray.getDrawable(0);

        if (leftIco != null) {
            tips_left_ico.setImageDrawable(leftIco);
            tips_left_ico.setVisibility(VISIBLE);
        } else
            tips_left_ico.setVisibility(GONE);
        if (show_circular)
            tips_right_circular.setVisibility(VISIBLE);
        else
            tips_right_circular.setVisibility(GONE);
        if (show_arrow)
            tips_right_arrow.setVisibility(VISIBLE);
        else
            tips_right_arrow.setVisibility(GONE);

        // The star is colored with the circular marker's color, not with a color of its own.
        starTextTv.setTextColor(right_circular_color);
        if (show_star)
            starTextTv.setVisibility(VISIBLE);
        else
            starTextTv.setVisibility(GONE);


        leftTextTv.setText(leftText);
        leftTextTv.setTextColor(leftTextColor);

        rightTextTv.setText(rightText);
        rightTextTv.setTextColor(rightTextColor);

    }

    public void setRightText(String text) {
        rightTextTv.setText(text);
    }

    public void setLeftText(String leftText) {
        leftTextTv.setText(leftText);
    }
}
