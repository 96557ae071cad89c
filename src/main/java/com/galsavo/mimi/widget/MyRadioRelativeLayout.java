package com.galsavo.mimi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The blind-box area's container on BlindBoxFragment (declared there, not inflated by any layout).
 */
public class MyRadioRelativeLayout extends RelativeLayout {

    public MyRadioRelativeLayout(Context context) {
        super(context);
    }

    public MyRadioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
