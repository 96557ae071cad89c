/*
 * Loads one image source per row into item_image_iv, center-cropped, using the layout ID passed in
 * by the caller.
 */
package com.galsavo.mimi.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;

import java.util.List;

public class ImageViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageViewAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {

        // A null item returns before loading, so a recycled row keeps the image it showed before.
        if (item == null) {
            return;
        }

        GlideApp.with(mContext)
                .load(item)
                .centerCrop()
                .into((ImageView) holder.getView(R.id.item_image_iv));

    }
}
