/*
 * Binds a list of image URLs to a list of image views, one per row. Each URL is loaded through
 * Glide into the row's hot_top_iv view. The adapter holds no state beyond the list the base
 * adapter keeps.
 */
package com.galsavo.mimi.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;

import java.util.List;

/**
 * Horizontal strip of hot items; each item is an image URL (an empty one leaves the placeholder).
 */
public class TopHotAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TopHotAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    /**
     * The base adapter calls this once for each visible position, passing the list item at that
     * position.
     */
    @Override
    protected void convert(BaseViewHolder holder, String url) {
        // mContext is the context held by the base adapter. centerCrop scales the image to fill
        // the view and crops the overflow, so images of any aspect ratio fill the cell without
        // distortion.
        GlideApp.with(mContext)
                .load(url)
                .centerCrop()
                .into((ImageView) holder.getView(R.id.hot_top_iv));
    }
}
