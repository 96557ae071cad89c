/*
 * A text view that always reports itself as focused, so TextView behavior tied to focus, such as
 * marquee scrolling, runs even without real input focus.
 */
package com.galsavo.mimi.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Description 跑马灯
 */
public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any focus check on this view returns true regardless of actual focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
