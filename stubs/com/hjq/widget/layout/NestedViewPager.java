/* Stand-in for NestedViewPager of the AndroidProject widget library (com.hjq.widget), which no
 * registry serves: a ViewPager meant to sit inside scrolling parents; its own swipe handling is
 * ViewPager's, which already leaves a drag to a child that can still scroll that way. */
package com.hjq.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class NestedViewPager extends ViewPager {

    public NestedViewPager(Context context) {
        super(context);
    }

    public NestedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
