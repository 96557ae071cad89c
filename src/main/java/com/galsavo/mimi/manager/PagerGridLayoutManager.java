/*
 * Lays out a grid paged along one axis. Each page holds rows × columns cells in row-major order,
 * sized to fill the RecyclerView, and page n starts n view lengths past the first. mOffset records
 * how far the grid has scrolled; scrollBy and onLayoutChildren clamp it, then call fill to rebuild
 * the children of the visible pages. The package-level getters serve PagerGridSnapHelper, and
 * createPageScroller serves both snapping and smoothScrollToPosition.
 */
package com.galsavo.mimi.manager;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lays items out in pages of rows × columns that fill the RecyclerView, page after page along the
 * paging direction (like a gift or emoji panel). Paired with {@link PagerGridSnapHelper} a swipe
 * stops on whole pages.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int mRows;
    private final int mColumns;
    private final int mOrientation;
    private final int mPageSize;
    /** Scroll distance from the first page along the paging direction, px. */
    private int mOffset;

    /**
     * @param orientation {@link #HORIZONTAL} (1) pages left to right, {@link #VERTICAL} (0) top to
     *                    bottom
     */
    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // Rows and columns are raised to at least 1, so mPageSize is at least 1 and the divisions
        // below never divide by zero.
        mRows = Math.max(1, rows);
        mColumns = Math.max(1, columns);
        mOrientation = orientation;
        mPageSize = mRows * mColumns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private boolean isHorizontal() {
        return mOrientation == HORIZONTAL;
    }

    /** Distance between two pages: the RecyclerView's size along the paging direction. */
    int getPageLength() {
        return isHorizontal() ? getWidth() : getHeight();
    }

    int getPageCount() {
        // Rounds up: 10 items at 8 per page give (10 + 7) / 8 = 2 pages, and 0 items give 0 pages.
        return (getItemCount() + mPageSize - 1) / mPageSize;
    }

    int getOffset() {
        return mOffset;
    }

    int getPageSize() {
        return mPageSize;
    }

    /** The scroll offset at which the page holding position is shown. */
    int getOffsetOfPosition(int position) {
        // Integer division drops the place within a page. With 8 per page and a 1080 px page,
        // position 13 gives 13 / 8 = 1, so 1080.
        return position / mPageSize * getPageLength();
    }

    private int getMaxOffset() {
        return Math.max(0, (getPageCount() - 1) * getPageLength());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            mOffset = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        // Clamped here because the item count or view size may have changed since the last scroll,
        // e.g. when items are removed from the last page.
        mOffset = Math.max(0, Math.min(mOffset, getMaxOffset()));
        fill(recycler);
    }

    /**
     * Lays out every item of each page that shows at the current offset (whole pages, so the
     * first item of a partly shown page is always there to snap to) and recycles the rest.
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every child is detached to scrap first. Views for the same positions come back from
        // scrap below, and whatever is left is recycled at the end.
        detachAndScrapAttachedViews(recycler);
        int length = getPageLength();
        if (length <= 0) {
            return;
        }
        // First and last page in view. At offset 540 on 1080 px pages they are 0 and (540 + 1079)
        // / 1080 = 1. At exactly 1080 both are 1, so an offset sitting on a page builds one page
        // only.
        int firstPage = mOffset / length;
        int lastPage = Math.min(getPageCount() - 1, (mOffset + length - 1) / length);
        // Cell size splits the padded area by integer division, so leftover pixels stay empty at
        // the right or bottom. The page step, by contrast, is the full view size.
        int itemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / mColumns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / mRows;
        Rect insets = new Rect();
        for (int page = firstPage; page <= lastPage; page++) {
            int end = Math.min(getItemCount(), (page + 1) * mPageSize);
            for (int position = page * mPageSize; position < end; position++) {
                // Place within its page, row-major: with 4 columns, index 6 is column 6 % 4 = 2
                // and row 6 / 4 = 1.
                int index = position % mPageSize;
                int left = getPaddingLeft() + index % mColumns * itemWidth;
                int top = getPaddingTop() + index / mColumns * itemHeight;
                if (isHorizontal()) {
                    left += page * length - mOffset;
                } else {
                    top += page * length - mOffset;
                }
                View view = recycler.getViewForPosition(position);
                addView(view);
                calculateItemDecorationsForChild(view, insets);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The child is measured exactly to the cell minus decoration insets and margins,
                // never below 0, then placed across the full cell.
                int width = Math.max(0, itemWidth - insets.left - insets.right - lp.leftMargin - lp.rightMargin);
                int height = Math.max(0, itemHeight - insets.top - insets.bottom - lp.topMargin - lp.bottomMargin);
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
            }
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return isHorizontal();
    }

    @Override
    public boolean canScrollVertically() {
        return !isHorizontal();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler);
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler) {
        // The offset is clamped to [0, max], and the return value is the distance actually moved.
        // E.g. at 1000 with a 1080 maximum, a delta of 200 moves 80, which tells RecyclerView the
        // edge was reached.
        int offset = Math.max(0, Math.min(mOffset + delta, getMaxOffset()));
        int consumed = offset - mOffset;
        mOffset = offset;
        fill(recycler);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(@NonNull RecyclerView.State state) {
        return mOffset;
    }

    @Override
    public int computeVerticalScrollOffset(@NonNull RecyclerView.State state) {
        return mOffset;
    }

    @Override
    public int computeHorizontalScrollRange(@NonNull RecyclerView.State state) {
        // Range, offset and extent are all measured in view lengths, so a scrollbar thumb spans
        // one page of the total.
        return getPageCount() * getPageLength();
    }

    @Override
    public int computeVerticalScrollRange(@NonNull RecyclerView.State state) {
        return getPageCount() * getPageLength();
    }

    @Override
    public int computeHorizontalScrollExtent(@NonNull RecyclerView.State state) {
        return getPageLength();
    }

    @Override
    public int computeVerticalScrollExtent(@NonNull RecyclerView.State state) {
        return getPageLength();
    }

    /** Jumps to the page holding position. */
    @Override
    public void scrollToPosition(int position) {
        // Out-of-range positions are ignored. Otherwise the offset jumps to that page's start, and
        // the next layout clamps it and fills.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        mOffset = getOffsetOfPosition(position);
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        RecyclerView.SmoothScroller scroller = createPageScroller(recyclerView.getContext());
        // Aims at the page's first item, e.g. position 13 with 8 per page targets 8, whose offset
        // is that page's start.
        scroller.setTargetPosition(position / mPageSize * mPageSize);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only the sign matters: +1 toward later pages, -1 toward earlier ones, and 0 when the
        // offset already sits at that page's start.
        int direction = Integer.signum(getOffsetOfPosition(targetPosition) - mOffset);
        return isHorizontal() ? new PointF(direction, 0) : new PointF(0, direction);
    }

    /** A smooth scroller that stops with the target's page exactly in view. */
    RecyclerView.SmoothScroller createPageScroller(Context context) {
        return new LinearSmoothScroller(context) {

            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                // Measured to the start of the target's page rather than to the view itself, so
                // the scroll ends with the page aligned. No update is made when the computed time
                // is 0.
                int distance = getOffsetOfPosition(getPosition(targetView)) - mOffset;
                int time = calculateTimeForDeceleration(Math.abs(distance));
                if (time > 0) {
                    action.update(isHorizontal() ? distance : 0, isHorizontal() ? 0 : distance, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 60 ms per inch of travel. At 480 dpi a pixel takes 0.125 ms, so a 1080 px page
                // takes 135 ms before the deceleration scaling.
                return 60f / displayMetrics.densityDpi;
            }
        };
    }
}
