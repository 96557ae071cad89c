package com.galsavo.mimi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsavo.mimi.ui.adapter.NineImageAdapter;

/**
 * Up to nine pictures of a post: a grid of square cells, three to a row (two for four pictures),
 * or one picture sized to its own shape via {@link #setSingleImage(int, int, ImageView)}.
 * The cells come from a {@link NineImageAdapter}; a tap on cell i calls its OnItemClick(i, cell).
 */
public class NineImageLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private final int mSpacing;
    private NineImageAdapter mAdapter;
    /** Size the single picture asks for, px; 0 until setSingleImage. */
    private int mSingleWidth;
    private int mSingleHeight;

    public NineImageLayout(Context context) {
        this(context, null);
    }

    public NineImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineImageAdapter adapter) {
        mAdapter = adapter;
        mSingleWidth = 0;
        mSingleHeight = 0;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int count = Math.min(adapter.getItemCount(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            View cell = adapter.createView(inflater, this, i);
            adapter.bindView(cell, i);
            final int position = i;
            cell.setOnClickListener(v -> mAdapter.OnItemClick(position, v));
            addView(cell, generateDefaultLayoutParams());
        }
    }

    /**
     * Sizes the lone picture by its width and height (e.g. a bitmap's), scaled into at most two
     * thirds of the width and as tall as wide.
     */
    public void setSingleImage(int width, int height, ImageView view) {
        if (width <= 0 || height <= 0) {
            return;
        }
        mSingleWidth = width;
        mSingleHeight = height;
        requestLayout();
    }

    private int columns() {
        return getChildCount() == 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int content = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, getPaddingTop() + getPaddingBottom());
            return;
        }
        int cell = (content - 2 * mSpacing) / 3;
        if (count == 1) {
            int cellWidth = cell * 2 + mSpacing;
            int cellHeight = cellWidth;
            if (mSingleWidth > 0) {
                float scale = Math.min((float) cellWidth / mSingleWidth, (float) cellWidth / mSingleHeight);
                cellWidth = Math.max(cell, Math.round(mSingleWidth * scale));
                cellHeight = Math.max(cell, Math.round(mSingleHeight * scale));
            }
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, cellHeight + getPaddingTop() + getPaddingBottom());
            return;
        }
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        int rows = (count + columns() - 1) / columns();
        setMeasuredDimension(width, rows * cell + (rows - 1) * mSpacing + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = getPaddingLeft() + i % columns * (w + mSpacing);
            int top = getPaddingTop() + i / columns * (h + mSpacing);
            child.layout(left, top, left + w, top + h);
        }
    }
}
