/*
 * Binds one post per row: its text, open count and creation time, plus a three-column grid that
 * only ever holds the first entry of images_url. Tapping that cell starts VideoListActivity with
 * the same first URL.
 */
package com.galsavo.mimi.ui.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.activity.VideoListActivity;
import com.galsavo.mimi.ui.bean.MineDynamicBean;

import java.util.List;

/**
 * Lists the user's video posts (the video form of MineDynamicAdapter): a video post carries its
 * video as images_url[0], shown as a frame and played on tap.
 */
public class MineVideoAdapter extends BaseQuickAdapter<MineDynamicBean.DataBean, BaseViewHolder> {

    public MineVideoAdapter(int layoutResId, List<MineDynamicBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineDynamicBean.DataBean item) {
        if (item == null) {
            return;
        }
        // The "" + turns the count into text so setText does not take it as a resource id;
        // createtime is in seconds and is scaled to milliseconds before formatting.
        helper.setText(R.id.mine_dynamic_content, item.getContent())
                .setText(R.id.mine_dynamic_opennum, "" + item.getOpen_nums())
                .setText(R.id.mine_dynamic_time, TimeUtils.millis2String(item.getCreatetime() * 1000L));
        RecyclerView videoView = helper.getView(R.id.nil_activity_nine_image);
        videoView.setLayoutManager(new GridLayoutManager(mContext, 3));
        List<String> urls = item.getImages_url();
        // An empty list is passed as it is, which leaves the grid blank with no cell to tap, so
        // the urls.get(0) in the click handler is not reached on an empty list.
        ImageViewAdapter imageViewAdapter = new ImageViewAdapter(R.layout.item_image_10,
                urls.isEmpty() ? urls : urls.subList(0, 1));
        imageViewAdapter.setOnItemClickListener((adapter, view, position) ->
                VideoListActivity.start(mContext, urls.get(0), 0));
        videoView.setAdapter(imageViewAdapter);
        helper.addOnClickListener(R.id.mine_dynamic_more);
    }
}
