/*
 * Shows recommended posts in a single view type. Each row has the post text, a display name and
 * like count, a cover image and a round avatar. The cover comes from the first image URL, and a
 * fallback drawable is used as both placeholder and error image.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseAdapter;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.DynamicListApi;
import com.galsavo.mimi.other.OtherUtil;

public class RecommendAdapter extends AppAdapter<DynamicListApi.Bean.DynamicData> {


    public RecommendAdapter(Context context) {
        super(context);
    }

    /**
     * Delegates unchanged, so every row is built by the one ViewHolder below.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

        private TextView mContent;

        private TextView tv_dynamic_name;

        private TextView tv_dynamic_list_like;

        private AppCompatImageView recommend_icon;
        private AppCompatImageView recommend_user_icon;

        private ViewHolder() {
            super(R.layout.item_recommend);
            mContent = findViewById(R.id.tv_recommend_content);
            tv_dynamic_name = findViewById(R.id.tv_dynamic_name);
            tv_dynamic_list_like = findViewById(R.id.tv_dynamic_list_like);
            recommend_icon = findViewById(R.id.recommend_icon);
            recommend_user_icon = findViewById(R.id.recommend_user_icon);
        }


        @Override
        public void onBindView(int position) {
            mContent.setText(getItem(position).getContent());

            // A non-empty notename wins over the nickname; null or "" falls back to nickname.
            if (!TextUtils.isEmpty(getItem(position).getNotename())) {
                tv_dynamic_name.setText(getItem(position).getNotename());
            } else {
                tv_dynamic_name.setText(getItem(position).getNickname());
            }

            tv_dynamic_list_like.setText("" + getItem(position).getLikes());
            // Any vip_level above 0 colors the name red; 0 or negative leaves it black.
            if (getItem(position).getVip_level() > 0) {
                tv_dynamic_name.setTextColor(Color.parseColor("#d6212f"));
            } else {
                tv_dynamic_name.setTextColor(Color.parseColor("#000000"));
            }

            // The first image is the cover; an empty images_url list shows the error drawable.
            Glide.with(getContext())
                    .load(getItem(position).getImages_url().isEmpty() ? null
                            : getItem(position).getImages_url().get(0))
                    .error(OtherUtil.getAnOtherDrawable(getContext()))
                    .placeholder(OtherUtil.getAnOtherDrawable(getContext()))
                    .into(recommend_icon);

            // Circle-cropped avatar, loaded without a placeholder or error drawable.
            Glide.with(getContext())
                    .load(getItem(position).getAvatar())
                    .circleCrop()
                    .into(recommend_user_icon);

            Drawable drawable;
            // is_like 0 picks the not-liked icon; any other value picks the liked one, which is
            // drawn left of the count.
            if (getItem(position).getIs_like() == 0) {
                drawable = getContext().getResources()
                        .getDrawable(R.mipmap.d_zan_no);
            } else {
                drawable = getContext().getResources()
                        .getDrawable(R.mipmap.d_zan_yes);
            }

            tv_dynamic_list_like.setText("" + getItem(position).getLikes());

            tv_dynamic_list_like.setCompoundDrawablesWithIntrinsicBounds(drawable,
                    null,
                    null,
                    null);

        }
    }
}
