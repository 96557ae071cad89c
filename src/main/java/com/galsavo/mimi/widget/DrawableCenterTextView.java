/*
 * A TextView whose onDraw shifts the whole canvas so the text and the left compound drawable are
 * centered together across the view's width.
 */
package com.galsavo.mimi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that centers its text together with the left compound drawable.
 */
public class DrawableCenterTextView extends AppCompatTextView
{

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context)
    {
        super(context);
    }

    /**
     * The shift is half of the width left over after the text, the drawable and the padding; for
     * example, width 400, text 100, drawable 24 and padding 8 give a body of 132 and a shift of
     * 134px. Without a left drawable, nothing is shifted.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        Drawable[] drawables = getCompoundDrawables();
        if (null != drawables)
        {
            Drawable drawableLeft = drawables[0];
            if (drawableLeft != null)
            {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
