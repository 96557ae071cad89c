package com.galsavo.mimi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager inside a scrolling parent that, with a wrap_content height, is as tall as the page
 * named by {@link #resetHeight(int)} (the one shown), so a short page leaves no gap below it.
 */
public class ResetHeightViewpager extends ViewPager {

    private int mCurrentPosition;

    public ResetHeightViewpager(Context context) {
        super(context);
    }

    public ResetHeightViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sizes the pager to page position; call when that page is selected. */
    public void resetHeight(int position) {
        mCurrentPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && getChildCount() > 0) {
            int pageWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int childWidthSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int current = -1;
            int tallest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (((LayoutParams) child.getLayoutParams()).isDecor) {
                    continue;
                }
                child.measure(childWidthSpec, unspecified);
                tallest = Math.max(tallest, child.getMeasuredHeight());
                if (pageOf(child) == mCurrentPosition) {
                    current = child.getMeasuredHeight();
                }
            }
            // Before the first layout the pages' places are not known yet: the tallest page.
            int height = current >= 0 ? current : tallest;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** A laid-out page's position, from where ViewPager placed it; -1 before the first layout. */
    private int pageOf(View child) {
        int pageWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (pageWidth <= 0 || child.getWidth() == 0) {
            return -1;
        }
        return Math.round((float) (child.getLeft() - getPaddingLeft()) / (pageWidth + getPageMargin()));
    }
}
