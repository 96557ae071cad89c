/*
 * Spaces items in a grid and needs a GridLayoutManager, or the cast throws. Every item gets left
 * and bottom gaps, and the item ending a row also gets a right gap. First-row items get a top gap,
 * and the draw hooks paint nothing.
 */
package com.galsavo.mimi.other;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public GridSpaceDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // use the position to decide whether the item needs a right or top offset
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // Assumes each item fills one span: with spanCount 3, positions 2, 5 and 8 get the right
        // gap and positions 0 to 2 the top gap.
        if ((itemPosition + 1) % spanCount == 0) {
            outRect.right = mSpace;
        }
        if (itemPosition < spanCount) {
            outRect.top = mSpace;
        }
        outRect.bottom = mSpace;
        outRect.left = mSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }
}
