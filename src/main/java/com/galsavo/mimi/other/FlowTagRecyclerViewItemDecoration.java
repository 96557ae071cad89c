/*
 * Gives every item the same left and top gap in pixels and none on the right or bottom, so the
 * list's right and bottom edges get no outer gap.
 */
package com.galsavo.mimi.other;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FlowTagRecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    public FlowTagRecyclerViewItemDecoration(int space) {
        this.space = space;
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.top = space;
    }
}
