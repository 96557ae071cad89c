/*
 * Binds activity posts from MineActivesBean.DataBean into a layout chosen by the caller. convert
 * fills the text fields, avatar, gender badge and like icon. It shows a private-chat button only
 * when CardConfig.isVis allows it and the post is someone else's. The images go to a
 * NineImageLayout through an anonymous NineImageAdapter. That adapter reads the bound item's image
 * list for its count and every cell, sizes a lone image from its decoded bitmap, and opens
 * ImagePreviewActivity on tap. Only the chat button is registered as a child click for the owner.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.app.CardConfig;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.other.GetTimeAgo;
import com.galsavo.mimi.sp.SpConfigUtils;
import com.galsavo.mimi.ui.activity.ImagePreviewActivity;
import com.galsavo.mimi.ui.bean.MineActivesBean;
import com.galsavo.mimi.widget.NineImageLayout;

import java.util.List;

public class PersonalActivesAdapter extends BaseQuickAdapter<MineActivesBean.DataBean, BaseViewHolder> {

    private NineImageLayout nilDynamicNineImage;

    public PersonalActivesAdapter(int layoutResId, @Nullable List<MineActivesBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineActivesBean.DataBean data) {
        if (data == null) {
            return;
        }
        // Only the nickname is shown here, and act_other appears as plain text rather than as
        // tags. Multiplying createtime by 1000L makes the product a long; for example, 90 becomes
        // 90000.
        helper.setText(R.id.tv_activity_name, data.getNickname())
                .setText(R.id.tv_activity_time, GetTimeAgo.getTimeAgo(data.getCreatetime() * 1000L))
                .setText(R.id.tv_activity_act_theme, data.getAct_theme())
                .setText(R.id.tv_activity_act_time, data.getAct_time())
                .setText(R.id.tv_activity_act_object, data.getAct_other())
                .setText(R.id.tv_activity_list_age_sex, data.getAge() + "")
                .setText(R.id.tv_activity_list_like, data.getLikes() + "");

        //头像
        GlideApp.with(mContext).load(data.getAvatar()).circleCrop().into((ImageView) helper.getView(R.id.iv_activity_avatar));

        if (data.getGender() == 1) {
            //女
            helper.getView(R.id.tv_activity_list_age_sex).setBackgroundResource(R.mipmap.arrow_women_ic);
        }else{
            helper.getView(R.id.tv_activity_list_age_sex).setBackgroundResource(R.mipmap.arrow_men_ic);
        }

        // The button shows only when CardConfig.isVis is true and the post belongs to another
        // user. Otherwise it is GONE and takes no space.
        if (CardConfig.isVis) {
            if (data.getUser_id() == SpConfigUtils.getUserId()) {
                helper.getView(R.id.tv_activity_open_box).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.tv_activity_open_box).setVisibility(View.VISIBLE);
            }
        } else {
            helper.getView(R.id.tv_activity_open_box).setVisibility(View.GONE);
        }

        // The label text is set on every bind, whatever the layout declares for that view.
        helper.setText(R.id.tv_activity_open_box, "私聊ta");
        Drawable likeIc;
        // Only is_like 0 shows the not-praised icon, and every other value shows the praised one.
        if (data.getIs_like() == 0) {
            likeIc = mContext.getResources().getDrawable(R.mipmap.arrow_praise_no);
        } else {
            likeIc = mContext.getResources().getDrawable(R.mipmap.arrow_praise_yes);
        }
        TextView itemView = helper.getView(R.id.tv_activity_list_like);
        itemView.setCompoundDrawablesWithIntrinsicBounds(likeIc, null, null, null);

        // This field keeps the last bound row's layout. The Glide callback below sizes through
        // a per-row reference, not through this field.
        nilDynamicNineImage = helper.getView(R.id.nil_activity_nine_image);
        NineImageLayout rowNineImage = nilDynamicNineImage;
        // getImages_url must return a list rather than null, since isEmpty is called on it. An
        // empty list hides the grid and sets no adapter.
        if (data.getImages_url().isEmpty()) {
            nilDynamicNineImage.setVisibility(View.GONE);
        } else {
            nilDynamicNineImage.setVisibility(View.VISIBLE);
            // A new anonymous adapter is set on each bind and captures this item, so the count,
            // the cells and the taps all read the same image list.
            nilDynamicNineImage.setAdapter(new NineImageAdapter() {
                @Override
                public int getItemCount() {
                    return data.getImages_url().size();
                }

                @Override
                public View createView(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
                    return layoutInflater.inflate(R.layout.item_img_layout, parent, false);
                }

                @Override
                public void bindView(View view, int position) {
                    // The image view is looked up inside each inflated item_img_layout cell.
                    ImageView imageView = view.findViewById(R.id.iv_image_show_image);
                    // This plain load starts first. The transformed load into the same ImageView
                    // below replaces it, because Glide clears an earlier request on a view target
                    // when a new one begins.
                    GlideApp.with(mContext).load(data.getImages_url().get(position)).into(imageView);
                    // With exactly one image, the bitmap is also decoded through a SimpleTarget so
                    // that its width and height can size the single cell via setSingleImage. The
                    // visible image is then loaded with center crop and corners rounded by the
                    // dp_10 dimension.
                    if (data.getImages_url().size() == 1) {
                        //单张图片按原图宽高设置显示尺寸
                        GlideApp.with(mContext).asBitmap()
                                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dp_10))))
                                .load(data.getImages_url().get(0)).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                        int intrinsicWidth = bitmap.getWidth();
                                        int intrinsicHeight = bitmap.getHeight();
                                        rowNineImage.setSingleImage(intrinsicWidth, intrinsicHeight, imageView);
                                    }
                                });
                        GlideApp.with(mContext).load(data.getImages_url().get(0)).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dp_10)))).into(imageView);
                    } else {
                        // With two or more images, each cell loads the URL at its own position
                        // with the same crop and corners.
                        GlideApp.with(mContext).load(data.getImages_url().get(position)).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners((int) mContext.getResources().getDimension(R.dimen.dp_10)))).into(imageView);

                    }
                }

                @Override
                public void OnItemClick(int position, View view) {
                    super.OnItemClick(position, view);
                    ImagePreviewActivity.start(mContext, data.getImages_url(), position);
                }
            });
        }
        // Only the chat button is a child click here; the avatar and like views get no click
        // registration from this adapter.
        helper.addOnClickListener(R.id.tv_activity_open_box);
    }
}
