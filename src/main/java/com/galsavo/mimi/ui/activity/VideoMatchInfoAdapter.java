/*
 * Binds each user video item to a page in the feed: a looping video player set to the item's video
 * path, the nickname, an age line and a circular avatar. The activity reads items back through
 * getItem and finds the player by the same view id to start and release playback.
 */
package com.galsavo.mimi.ui.activity;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.hjq.base.BaseAdapter;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.UserVideoListApi;
import com.galsavo.mimi.http.glide.GlideApp;

public class VideoMatchInfoAdapter extends AppAdapter<UserVideoListApi.Bean.DataDTO> {

    public VideoMatchInfoAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is not read, so every item uses the same layout.
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder{
        private JzvdStd jttVideoListVideoplayer;
        private ImageView mVideoMatchInfoAvatarIv;
        private TextView mVideoMatchInfoUserNameTv;
        private TextView mVideoMatchInfoAgeTv;
        private TextView mTvVideoListLike;

        private ViewHolder(){
            // super inflates the item layout first, so initView can find its views.
            super(R.layout.item_video_match_info);
            initView();
        }

        @Override
        public void onBindView(int position) {
            UserVideoListApi.Bean.DataDTO mBean = getItem(position);
            // The empty string is the title; looping makes each clip repeat until the player is
            // released.
            JZDataSource jzDataSource = new JZDataSource(getItem(position).getFile_path_image()
                    , "");
            jzDataSource.looping = true;
            jttVideoListVideoplayer.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);
            mVideoMatchInfoUserNameTv.setText("@" + mBean.getNickname());
            // The age is shown with a fixed tag after a slash.
            mVideoMatchInfoAgeTv.setText(mBean.getAge() + "/连麦哄睡");
            // Glide loads the avatar into the round image with circle cropping.
            GlideApp.with(getContext())
                    .load(mBean.getAvatar())
                    .circleCrop()
                    .into(mVideoMatchInfoAvatarIv);
        }

        private void initView() {
            jttVideoListVideoplayer = findViewById(R.id.jtt_video_list_videoplayer);
            mVideoMatchInfoAvatarIv = findViewById(R.id.video_match_info_avatar_iv);
            mVideoMatchInfoUserNameTv = findViewById(R.id.video_match_info_user_name_tv);
            mVideoMatchInfoAgeTv = findViewById(R.id.video_match_info_age_tv);
            mTvVideoListLike = findViewById(R.id.tv_video_list_like);
        }
    }
}
