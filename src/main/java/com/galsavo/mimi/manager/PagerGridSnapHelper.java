/*
 * Snap helper for PagerGridLayoutManager. On a fling, findTargetSnapPosition picks a page's first
 * item; on settling, findSnapView picks the first item of the nearest page.
 * calculateDistanceToFinalSnap and the page scroller then move the offset to that page's start.
 * With any other layout manager it snaps to nothing.
 */
package com.galsavo.mimi.manager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Makes a RecyclerView laid out by {@link PagerGridLayoutManager} stop on whole pages: a fling
 * turns one page in its direction, a slow drag settles on the nearest page.
 */
public class PagerGridSnapHelper extends SnapHelper {

    private RecyclerView mRecyclerView;

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        // Kept because createScroller needs a context but receives only the layout manager.
        mRecyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] distance = new int[2];
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            int d = manager.getOffsetOfPosition(manager.getPosition(targetView)) - manager.getOffset();
            // The distance goes only on the paging axis; other layout managers get {0, 0}.
            distance[manager.canScrollHorizontally() ? 0 : 1] = d;
        }
        return distance;
    }

    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int length = manager.getPageLength();
        if (length <= 0 || manager.getItemCount() == 0) {
            return null;
        }
        // Nearest page by rounding: offset 600 on a 1080 px page gives 0.56, so page 1. Its first
        // item is attached because fill lays out whole visible pages.
        int page = Math.round((float) manager.getOffset() / length);
        return manager.findViewByPosition(page * manager.getPageSize());
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int length = manager.getPageLength();
        if (length <= 0 || manager.getItemCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        // Offset 1500 on 1080 px pages gives page 1, between pages, so a forward fling goes to
        // page 2 and a backward one to page 1. From exactly 1080, a backward fling goes to page 0.
        int page = manager.getOffset() / length;
        boolean onPage = manager.getOffset() % length == 0;
        if (velocity > 0) {
            page++;
        } else if (velocity < 0 && onPage) {
            page--;
        }
        // Kept within the real pages, so a forward fling on the last page stays there.
        page = Math.max(0, Math.min(page, manager.getPageCount() - 1));
        return page * manager.getPageSize();
    }

    @Nullable
    @Override
    protected RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager) || mRecyclerView == null) {
            return null;
        }
        return ((PagerGridLayoutManager) layoutManager).createPageScroller(mRecyclerView.getContext());
    }
}
