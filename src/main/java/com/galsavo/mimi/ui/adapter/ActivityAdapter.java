/*
 * Binds each activity post into a row: poster name and avatar, how long ago it was posted, the
 * activity's theme, time and other field, age with a gender badge, the like count and a
 * three-column grid of its pictures. The holder finds its views once, and onBindView refills them
 * from the item on every bind, so each view must be set on every path.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.http.api.ActivityListApi;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.other.GetTimeAgo;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.ImagePreviewActivity;

/**
 * 约会列表：the activities feed rows (the AppAdapter form of DynActivesAdapter). Child clicks on
 * tv_activity_open_box, tv_activity_list_like and iv_activity_avatar go to the listeners the
 * fragment sets with setOnChildClickListener.
 */
public final class ActivityAdapter extends AppAdapter<ActivityListApi.Bean.ActivityData> {

    public ActivityAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private final ImageView mAvatarView;
        private final TextView mNameView;
        private final TextView mTimeView;
        private final TextView mThemeView;
        private final TextView mActTimeView;
        private final TextView mObjectView;
        private final TextView mAgeSexView;
        private final TextView mLikeView;
        private final TextView mOpenBoxView;
        private final RecyclerView mImageView;

        private ViewHolder() {
            super(R.layout.item_activity);
            mAvatarView = findViewById(R.id.iv_activity_avatar);
            mNameView = findViewById(R.id.tv_activity_name);
            mTimeView = findViewById(R.id.tv_activity_time);
            mThemeView = findViewById(R.id.tv_activity_act_theme);
            mActTimeView = findViewById(R.id.tv_activity_act_time);
            mObjectView = findViewById(R.id.tv_activity_act_object);
            mAgeSexView = findViewById(R.id.tv_activity_list_age_sex);
            mLikeView = findViewById(R.id.tv_activity_list_like);
            mOpenBoxView = findViewById(R.id.tv_activity_open_box);
            mImageView = findViewById(R.id.dyn_actives_image_rv);
            // The grid's layout manager is set once per holder, and only the adapter is swapped on
            // each bind.
            mImageView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        }

        @Override
        public void onBindView(int position) {
            ActivityListApi.Bean.ActivityData item = getItem(position);
            // A non-empty note name set for the poster wins over the nickname.
            mNameView.setText(!TextUtils.isEmpty(item.getNotename()) ? item.getNotename() : item.getNickname());
            // Both colours are set on every bind because holders are reused; without the black
            // branch, a VIP row's colour would stick to a later row.
            mNameView.setTextColor(Color.parseColor(item.getVip_level() > 0 ? "#d6212f" : "#000000"));
            // createtime counts seconds, and multiplying by 1000L turns it into milliseconds in
            // long arithmetic, so the product cannot overflow an int.
            mTimeView.setText(GetTimeAgo.getTimeAgo(item.getCreatetime() * 1000L));
            mThemeView.setText(item.getAct_theme());
            mActTimeView.setText(item.getAct_time());
            mObjectView.setText(item.getAct_other());
            // String.valueOf is needed because an int passed to setText would be looked up as a
            // string resource id.
            mAgeSexView.setText(String.valueOf(item.getAge()));
            // Gender 1 gets the women badge, and every other value gets the men badge.
            mAgeSexView.setBackgroundResource(item.getGender() == 1 ? R.mipmap.arrow_women_ic : R.mipmap.arrow_men_ic);
            mLikeView.setText(String.valueOf(item.getLikes()));
            mLikeView.setCompoundDrawablesWithIntrinsicBounds(
                    item.getIs_like() == 0 ? R.mipmap.arrow_praise_no : R.mipmap.arrow_praise_yes, 0, 0, 0);

            GlideApp.with(getContext()).load(item.getAvatar()).circleCrop().into(mAvatarView);

            // Own posts drop the private-chat button entirely; for others, the shared
            // CardConfig.isVis flag chooses between shown and INVISIBLE, which keeps its space in
            // the row.
            if (item.getUser_id() == SpConfigUtils.getUserId()) {
                mOpenBoxView.setVisibility(View.GONE);
            } else {
                mOpenBoxView.setVisibility(CardConfig.isVis ? View.VISIBLE : View.INVISIBLE);
            }
            mOpenBoxView.setText("私聊ta");

            // A new picture adapter is made on each bind; a tap opens the preview on the full
            // picture list, starting at the tapped index.
            ImageViewAdapter imageAdapter = new ImageViewAdapter(R.layout.item_image_10, item.getImages_url());
            imageAdapter.setOnItemClickListener((adapter, view, index) ->
                    ImagePreviewActivity.start(getContext(), item.getImages_url(), index));
            mImageView.setAdapter(imageAdapter);
        }
    }
}
