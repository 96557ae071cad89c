/*
 * Lists a user's uploaded videos together with their review state. Each row shows the thumbnail,
 * the upload time and a coloured status chip, and for rejected uploads it also shows the rejection
 * reason. Status is a string: "0" means under review, "1" means approved, and anything else is
 * treated as rejected. Child clicks on the delete icon and on the thumbnail are passed to the
 * host's OnItemChildClickListener.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.VideoSayApi;

import java.util.List;

public class VideoSayListAdapter extends BaseQuickAdapter<VideoSayApi.Bean.DataDTO, BaseViewHolder> {
    public VideoSayListAdapter(List<VideoSayApi.Bean.DataDTO> data) {
        super(R.layout.item_video_say, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoSayApi.Bean.DataDTO model) {
        if (model == null) {
            return;
        }
        // A thumbnail is requested only when the path is non-empty.
        if (!TextUtils.isEmpty(model.getFile_path_image())) {
            Glide.with(mContext)
                    .load(model.getFile_path_image())
                    .centerCrop()
                    .into((ImageView) holder.getView(R.id.video_say_file_iv));
        }
        // createtime is in seconds, so it is multiplied by 1000 to give milliseconds for
        // TimeUtils, which formats it with its default pattern. For example, 60 becomes 60000 ms.
        // The 1000L keeps the multiplication in long arithmetic.
        holder.setText(R.id.video_say_time_tv, TimeUtils.millis2String(model.getCreatetime() * 1000L));

        // getStatus() must be non-null. Pending and approved both hide the reason line and share a
        // grey chip; only the label differs.
        if (model.getStatus().equals("0") || model.getStatus().equals("1")) {
            holder.setGone(R.id.video_say_reason_tv, false);
            if (model.getStatus().equals("0")) {
                holder.setGone(R.id.video_say_status_st, true);
                holder.setText(R.id.video_say_status_st, "审核中");
                holder.setTextColor(R.id.video_say_status_st, Color.parseColor("#FF979797"));
                ((ShapeTextView) holder.getView(R.id.video_say_status_st)).getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF6F6F6"));
                ((ShapeTextView) holder.getView(R.id.video_say_status_st)).getShapeDrawableBuilder().intoBackground();
            } else {
                holder.setGone(R.id.video_say_status_st, true);
                holder.setText(R.id.video_say_status_st, "审核通过");
                holder.setTextColor(R.id.video_say_status_st, Color.parseColor("#FF979797"));
                ((ShapeTextView) holder.getView(R.id.video_say_status_st)).getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF6F6F6"));
                ((ShapeTextView) holder.getView(R.id.video_say_status_st)).getShapeDrawableBuilder().intoBackground();
            }
        } else {
            // Any status other than "0" or "1", including an empty one, falls here. The reason
            // line shows the server message after a fixed prefix, and the chip turns orange on a
            // pale yellow background.
            holder.setGone(R.id.video_say_reason_tv, true);
            holder.setText(R.id.video_say_reason_tv, "驳回原因：" + model.getMsg());
            holder.setGone(R.id.video_say_status_st, true);
            holder.setText(R.id.video_say_status_st, "审核驳回");
            holder.setTextColor(R.id.video_say_status_st, Color.parseColor("#FFFD8F01"));
            ((ShapeTextView) holder.getView(R.id.video_say_status_st)).getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFDF9E5"));
            ((ShapeTextView) holder.getView(R.id.video_say_status_st)).getShapeDrawableBuilder().intoBackground();
        }
        holder.addOnClickListener(R.id.video_say_del_iv)
                .addOnClickListener(R.id.video_say_file_iv);

    }
}
