package com.galsavo.mimi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off (pages then change only through setCurrentItem,
 * e.g. from the tabs).
 */
public class CustomViewPager extends ViewPager {

    private boolean mScanScroll = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the user can swipe between pages. */
    public void setScanScroll(boolean scanScroll) {
        mScanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mScanScroll && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScanScroll && super.onTouchEvent(ev);
    }
}
