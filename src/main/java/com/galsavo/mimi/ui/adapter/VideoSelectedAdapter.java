/*
 * Binds a grid of video thumbnails with Glide, where an entry whose URL is exactly "video" shows a
 * bundled image instead of loading from a URL.
 */
package com.galsavo.mimi.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.bean.PersonVideoBean;

import java.util.List;

public class VideoSelectedAdapter extends BaseQuickAdapter<PersonVideoBean, BaseViewHolder> {
    public VideoSelectedAdapter(List<PersonVideoBean> data) {
        super(R.layout.item_video_selected, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PersonVideoBean model) {
        if (model == null) {
            return;
        }
        // getVideoFullUrl() must be non-null. The literal "video" acts as a marker value and loads
        // the yuyincq_scshipin mipmap in place of a remote thumbnail.
        if (model.getVideoFullUrl().equals("video")) {
            Glide.with(mContext)
                    .load(R.mipmap.yuyincq_scshipin)
                    .centerCrop()
                    .into((ImageView) holder.getView(R.id.video_file_iv));
        } else {
            // Every other value is passed to Glide as a path or URL and center-cropped into the
            // same view.
            Glide.with(mContext)
                    .load(model.getVideoFullUrl())
                    .centerCrop()
                    .into((ImageView) holder.getView(R.id.video_file_iv));
        }

    }
}
