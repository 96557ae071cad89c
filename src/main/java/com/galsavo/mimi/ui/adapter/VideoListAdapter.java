/*
 * Binds a vertical feed of video posts. Each row sets up a looping JzvdStd player on the post's
 * first media URL, along with the author's handle, text, circular avatar, like and comment counts,
 * and a private-chat button. The ViewHolder looks up its views once in initView from the
 * constructor; onBindView then overwrites their state for each position, because holders are
 * reused.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.DynamicListApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.other.ConstantUtils;

/**
 * Desc : 视频列表适配器
 */
public class VideoListAdapter extends AppAdapter<DynamicListApi.Bean.DynamicData> {
    public VideoListAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {
        private TextView tvVideoListName;
        private TextView tvVideoListContent;
        private TextView tvVideoListMusicName;
        private ImageView ivVideoListAvatar;
        private FrameLayout flVideoListFellow;
        private JzvdStd jttVideoListVideoplayer;
        private TextView tvVideoListLike;
        private AppCompatTextView tvVideoListOpenBox;
        private AppCompatImageView ivVideoListMore;
        private TextView tvVideoListComment;
        private TextView tvComment;

        /**
         * initView must run here, before any onBindView, or the view fields would still be null
         * when binding.
         */
        private ViewHolder() {
            super(R.layout.item_video_list);
            initView();
        }

        @Override
        public void onBindView(int position) {
            DynamicListApi.Bean.DynamicData item = getItem(position);

            // The first entry of images_url is the video source, so that list must be non-empty or
            // get(0) throws. The title passed is empty.
            JZDataSource jzDataSource = new JZDataSource(getItem(position).getImages_url().get(0), "");
            // Looping makes the clip restart when it ends instead of stopping.
            jzDataSource.looping = true;
            // 0: normal (non-fullscreen) screen mode
            jttVideoListVideoplayer.setUp(jzDataSource, 0);
            // The author handle is the nickname with an "@" prefix; a null nickname shows "@null".
            tvVideoListName.setText("@" + item.getNickname());
            tvVideoListContent.setText(item.getContent());
            GlideApp.with(getContext())
                    .load(item.getAvatar())
                    .circleCrop()
                    .into(ivVideoListAvatar);
            // The follow control is always hidden in this list.
            flVideoListFellow.setVisibility(View.GONE);
            // Both counts are formatted through ConstantUtils.toW before display.
            tvVideoListLike.setText(ConstantUtils.toW(item.getLikes()));
            tvVideoListComment.setText(ConstantUtils.toW(item.getComments()));
            // The selected state drives the like text's selector drawable, and it is set both ways
            // because views are recycled. Only is_like 0 counts as not liked.
            if (item.getIs_like() == 0) {
                tvVideoListLike.setSelected(false);
            } else {
                tvVideoListLike.setSelected(true);
            }
            // The private-chat button is first reset to visible with its label, then hidden when
            // ConstantUtils.isMyself matches the post's user_id given as a string, so it never
            // appears on the user's own posts.
            tvVideoListOpenBox.setVisibility(View.VISIBLE);
            tvVideoListOpenBox.setText("私聊ta");
            if (ConstantUtils.isMyself(String.valueOf(item.getUser_id()))) {
                tvVideoListOpenBox.setVisibility(View.GONE);
            }
        }

        /**
         * Called once from the constructor; every field it fills must exist in item_video_list.
         */
        private void initView() {
            tvVideoListName = findViewById(R.id.tv_video_list_name);
            tvVideoListContent = findViewById(R.id.tv_video_list_content);
            tvVideoListMusicName = findViewById(R.id.tv_video_list_music_name);
            ivVideoListAvatar = findViewById(R.id.iv_video_list_avatar);
            flVideoListFellow = findViewById(R.id.fl_video_list_fellow);
            jttVideoListVideoplayer = findViewById(R.id.jtt_video_list_videoplayer);
            tvVideoListLike = findViewById(R.id.tv_video_list_like);
            tvVideoListOpenBox = findViewById(R.id.tv_video_list_open_box);
            ivVideoListMore = findViewById(R.id.iv_video_list_more);
            tvVideoListComment = findViewById(R.id.tv_video_list_comment);
        }
    }
}
