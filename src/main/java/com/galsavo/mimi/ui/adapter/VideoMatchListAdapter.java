/*
 * Binds video-match cards that show a user's nickname over a center-cropped background image
 * loaded by Glide.
 */
package com.galsavo.mimi.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.UserVideoListApi;
import com.galsavo.mimi.other.OtherUtil;

import java.util.List;

public class VideoMatchListAdapter extends BaseQuickAdapter<UserVideoListApi.Bean.DataDTO, BaseViewHolder> {
    public VideoMatchListAdapter(List<UserVideoListApi.Bean.DataDTO> data) {
        super(R.layout.item_video_match_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserVideoListApi.Bean.DataDTO model) {
        // Null items are skipped and leave the recycled card as it was.
        if (model == null) {
            return;
        }
        holder.setText(R.id.video_match_user_name_tv, model.getNickname());
        // The same OtherUtil.getAnOtherDrawable result fills the card while the image loads and
        // when the load fails, so the card is never blank.
        Glide.with(mContext)
                .load(model.getFile_path_image())
                .centerCrop()
                .error(OtherUtil.getAnOtherDrawable(mContext))
                .placeholder(OtherUtil.getAnOtherDrawable(mContext))
                .into((ImageView) holder.getView(R.id.video_match_list_bg_iv));
    }
}
