/*
 * Binds a user's dynamic posts: the text, open count, creation time converted from seconds, and a
 * three-column grid of images. Each bind gives the row's inner RecyclerView a new
 * GridLayoutManager and a new ImageViewAdapter over the item's images_url. A tap on an image opens
 * ImagePreviewActivity at that index, and the more button is handed to the adapter's child click
 * listener.
 */
package com.galsavo.mimi.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.activity.ImagePreviewActivity;
import com.galsavo.mimi.ui.bean.MineDynamicBean;

import java.util.List;

public class MineDynamicAdapter extends BaseQuickAdapter<MineDynamicBean.DataBean, BaseViewHolder> {

    /**
     * Both are overwritten on every bind, so they point at the last row bound.
     */
    private RecyclerView nil_activity_nine_image;
    private ImageViewAdapter imageViewAdapter;

    public MineDynamicAdapter(int layoutResId, List<MineDynamicBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineDynamicBean.DataBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.mine_dynamic_content, item.getContent())
                .setText(R.id.mine_dynamic_opennum, ""+item.getOpen_nums())
                .setText(R.id.mine_dynamic_time, TimeUtils.millis2String(item.getCreatetime() * 1000L));
        nil_activity_nine_image = helper.getView(R.id.nil_activity_nine_image);
        // A fresh GridLayoutManager is made each time, since a layout manager can be attached to
        // only one RecyclerView.
        nil_activity_nine_image.setLayoutManager(new GridLayoutManager(mContext, 3));
        imageViewAdapter = new ImageViewAdapter(R.layout.item_image_10, item.getImages_url());
        nil_activity_nine_image.setAdapter(imageViewAdapter);
        imageViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the tapped image's index in images_url, so the preview opens on that
                // picture.
                ImagePreviewActivity.start(mContext, item.getImages_url(), position);
            }
        });
        helper.addOnClickListener(R.id.mine_dynamic_more);
    }
}
