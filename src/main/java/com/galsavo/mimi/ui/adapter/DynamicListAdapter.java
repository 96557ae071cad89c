/*
 * Binds feed posts into item_dynamic_list rows. The holder finds its views once. onBindView reads
 * the item once and fills in the avatar, name, HTML content, age badge, a location-or-private time
 * line, the open-box or chat button, the like count with its icon, and a NineImageLayout of
 * pictures. The pictures go through an anonymous NineImageAdapter made on each bind. It captures
 * the item, so its count, cell binding and click preview all read the same images_url list. A
 * single picture gets an extra bitmap load so the layout can size it from the picture's real
 * dimensions.
 */
package com.galsavo.mimi.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.AppAdapter;
import com.galsavo.mimi.http.api.DynamicListApi;
import com.galsavo.mimi.other.GetTimeAgo;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.ImagePreviewActivity;
import com.galsavo.mimi.widget.NineImageLayout;

/**
 * 动态列表
 */
public class DynamicListAdapter extends AppAdapter<DynamicListApi.Bean.DynamicData> {
    public DynamicListAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public DynamicListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new DynamicListAdapter.ViewHolder();
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        /**
         * All eight views are final and looked up in the constructor, one holder per inflated row.
         */
        private final AppCompatImageView ivDynamicAvatar;
        private final AppCompatTextView tvDynamicName;
        private final AppCompatTextView tvDynamicListAgeSex;
        private final AppCompatTextView tvDynamicTime;
        private final NineImageLayout nilDynamicNineImage;
        private final AppCompatTextView tvDynamicListLike;
        private final AppCompatTextView tvDynamicOpenBox;
        private final AppCompatTextView tvDynamicListCotent;

        private ViewHolder() {
            super(R.layout.item_dynamic_list);
            ivDynamicAvatar = findViewById(R.id.iv_dynamic_avatar);
            tvDynamicName = findViewById(R.id.tv_dynamic_name);
            tvDynamicListAgeSex = findViewById(R.id.tv_dynamic_list_age_sex);
            tvDynamicTime = findViewById(R.id.tv_dynamic_time);
            nilDynamicNineImage = findViewById(R.id.nil_dynamic_nine_image);
            tvDynamicListLike = findViewById(R.id.tv_dynamic_list_like);
            tvDynamicOpenBox = findViewById(R.id.tv_dynamic_open_box);
            tvDynamicListCotent = findViewById(R.id.tv_dynamic_list_cotent);
        }

        @Override
        public void onBindView(int position) {
            // The item is fetched once and held final, so the anonymous image adapter below can
            // capture it and keep using it after this method returns.
            final DynamicListApi.Bean.DynamicData item = getItem(position);
            //头像
            Glide.with(getContext()).load(item.getAvatar()).transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop())).into(ivDynamicAvatar);
            if (item.getUser_id() == SpConfigUtils.getUserId()) {
                tvDynamicOpenBox.setVisibility(View.GONE);
            } else {
                tvDynamicOpenBox.setVisibility(View.VISIBLE);
            }
            //昵称
            tvDynamicName.setText(item.getNickname());
            //动态内容
            tvDynamicListCotent.setText(Html.fromHtml(item.getContent()));
            //性别,年龄
            tvDynamicListAgeSex.setText("" + item.getAge());
            // Age is joined with "" so TextView gets text and not an int resource id. Gender 0
            // gets the men badge, and any other value gets the women badge.
            if (item.getGender() == 0) {
                tvDynamicListAgeSex.setBackgroundResource(R.mipmap.arrow_men_ic);
            } else {
                tvDynamicListAgeSex.setBackgroundResource(R.mipmap.arrow_women_ic);
            }

            //时间-地址
            if (item.getOpenswitch() == 1) {
                // openswitch 1 puts the address before the relative time. Any other value shows a
                // fixed privacy word instead. createtime is seconds, widened to long before the
                // ×1000 so big values do not overflow.
                tvDynamicTime.setText(item.getAddress() + " • " + GetTimeAgo.getTimeAgo(item.getCreatetime() * 1000L));
            } else {
                tvDynamicTime.setText("保密" + " • " + GetTimeAgo.getTimeAgo(item.getCreatetime() * 1000L));
            }
            //拆良缘-私聊
            if (item.getUser_id() == SpConfigUtils.getUserId()) {
                tvDynamicOpenBox.setVisibility(View.GONE);
            } else {
                tvDynamicOpenBox.setVisibility(View.VISIBLE);
                // is_open_box is an object that may be null. It is checked for null before
                // comparing with 0 so unboxing cannot throw. Only exactly 0 shows the open-box
                // label and icon. Null or any other value falls through to the chat label.
                if (item.getIs_open_box() != null && item.getIs_open_box() == 0) {
                    tvDynamicOpenBox.setText("拆良缘");
                    Drawable drawableStart = getContext().getResources().getDrawable(R.mipmap.arrow_open_box);
                    tvDynamicOpenBox.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null);
                } else {
                    tvDynamicOpenBox.setText("私聊ta");
                    Drawable drawableStart = getContext().getResources().getDrawable(R.mipmap.arrow_chat);
                    tvDynamicOpenBox.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null);
                }
            }
            //点赞
            Drawable drawableLeft;
            // Like state 0 picks the not-liked icon, and any other value the liked one.
            if (item.getIs_like() == 0) {
                drawableLeft = getContext().getResources().getDrawable(R.mipmap.arrow_praise_no);
            } else {
                drawableLeft = getContext().getResources().getDrawable(R.mipmap.arrow_praise_yes);
            }
            // "" makes the count text, so the int is not taken as a resource id.
            tvDynamicListLike.setText("" + item.getLikes());
            tvDynamicListLike.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            //动态图片
            if (item.getImages_url().isEmpty()) {
                // The grid is removed entirely for posts with no pictures. images_url must be
                // non-null here, because isEmpty is called on it directly.
                nilDynamicNineImage.setVisibility(View.GONE);
            } else {
                nilDynamicNineImage.setVisibility(View.VISIBLE);
                // A new adapter is made per bind and captures this item, replacing whatever
                // adapter the reused row held before.
                nilDynamicNineImage.setAdapter(new NineImageAdapter() {
                    @Override
                    public int getItemCount() {
                        // The cell count is always the current size of the captured URL list.
                        return item.getImages_url().size();
                    }

                    @Override
                    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, int position) {
                        // Inflated with attachToRoot false, so NineImageLayout itself adds the
                        // returned view.
                        return layoutInflater.inflate(R.layout.item_img_layout, viewGroup, false);
                    }

                    @Override
                    public void bindView(View view, int position) {
                        ImageView imageView = view.findViewById(R.id.iv_image_show_image);
                        // This plain load is followed by a transformed load into the same
                        // ImageView below. Glide replaces the earlier request for that view, so
                        // the rounded version is what finally shows.
                        Glide.with(getContext()).load(item.getImages_url().get(position)).into(imageView);
                        // With one picture, position can only be 0, so index 0 and position name
                        // the same URL.
                        if (item.getImages_url().size() == 1) {
                            // This bitmap load shows nothing itself. It only reports the decoded
                            // width and height once ready.
                            Glide.with(getContext())
                                    .asBitmap()
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_10))))
                                    .load(item.getImages_url().get(0))
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                            int width = resource.getWidth();
                                            int height = resource.getHeight();
                                            // The size arrives asynchronously, after bindView has
                                            // returned. It tells the layout how big to make the
                                            // lone cell.
                                            nilDynamicNineImage.setSingleImage(width, height, imageView);
                                        }
                                    });
                            //设置圆角
                            Glide.with(getContext()).load(item.getImages_url().get(0))
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_10))))
                                    .into(imageView);
                        } else {
                            // With several pictures, each cell gets its own URL, center-cropped
                            // with corners of the dp_10 dimension cast to whole pixels.
                            Glide.with(getContext()).load(item.getImages_url().get(position))
                                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getContext().getResources().getDimension(R.dimen.dp_10))))
                                    .into(imageView);
                        }
                    }

                    @Override
                    public void OnItemClick(int position, View view) {
                        // The superclass handler runs first. Then the preview opens the captured
                        // list at the tapped index.
                        super.OnItemClick(position, view);
                        ImagePreviewActivity.start(getContext(), item.getImages_url(), position);
                    }
                });
            }
        }
    }
}
