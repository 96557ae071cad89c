/*
 * Binds one user-list row per user record with BRVAH's BaseQuickAdapter: the name, age, bio,
 * gender icon, video-verification badge, wealth badge, greet icon, online indicator and avatar.
 * Each call to convert sets every view state both ways, because the item_user_list views are
 * recycled across rows. The only interaction it wires is a child click on the greet icon, which
 * goes to whichever OnItemChildClickListener the host registers on this adapter.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeView;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.UserListApi;

import java.util.List;

public class UserListAdapter extends BaseQuickAdapter<UserListApi.Bean.DataDTO, BaseViewHolder> {
    public UserListAdapter(List<UserListApi.Bean.DataDTO> data) {
        super(R.layout.item_user_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserListApi.Bean.DataDTO model) {
        // Null items are skipped, which leaves that row's recycled views showing whatever was last
        // bound to them.
        if (model == null) {
            return;
        }
        // The note name wins over the nickname unless it is null or empty; for example, a note
        // name of "" with a nickname of "Sam" shows "Sam". The age is turned into a string by
        // concatenation, so an age of 0 shows "0". An empty bio is replaced by a fixed Chinese
        // placeholder saying the user left nothing.
        holder.setText(R.id.user_name_tv, !TextUtils.isEmpty(model.getNotename()) ? model.getNotename() : model.getNickname())
                .setText(R.id.tv_dynamic_list_age_sex, "" + model.getAge())
                .setText(R.id.user_bio_tv, TextUtils.isEmpty(model.getBio()) ? "该用户很懒，什么也没有留下" : model.getBio());
        // Gender 0 gets the i_men icon and white age text, and it is the only case that can show
        // the wealth badge. Any other value gets the i_women icon, pink age text and a hidden
        // badge.
        if (model.getGender() == 0) {
            holder.setImageResource(R.id.user_info_sex, R.mipmap.i_men);
            holder.setTextColor(R.id.tv_dynamic_list_age_sex, Color.parseColor("#ffffff"));
            holder.setGone(R.id.iv_personal_center_wealth,true);
            // In this adapter library, setGone(id, true) makes the view VISIBLE and false makes it
            // GONE. The badge is shown and loaded only when a wealth image URL is present.
            if (!TextUtils.isEmpty(model.getWealth_image())) {
                holder.setGone(R.id.iv_personal_center_wealth, true);

                Glide.with(mContext)
                        .load(model.getWealth_image())
                        .into((ImageView) holder.getView(R.id.iv_personal_center_wealth));
            } else {
                holder.setGone(R.id.iv_personal_center_wealth, false);

            }
        } else {
            holder.setImageResource(R.id.user_info_sex, R.mipmap.i_women);
            holder.setTextColor(R.id.tv_dynamic_list_age_sex, Color.parseColor("#FFF7779D"));
            holder.setGone(R.id.iv_personal_center_wealth, false);
        }

        // The verify badge is shown only when is_verify_video is exactly 1.
        if (model.getIs_verify_video() == 1) {
            holder.setGone(R.id.user_list_verify_iv, true);
        } else {
            holder.setGone(R.id.user_list_verify_iv, false);
        }
        // Any positive VIP level paints the name red; 0 or a negative level keeps it black.
        if (model.getVip_level() > 0) {
            holder.setTextColor(R.id.user_name_tv, Color.parseColor("#d6212f"));
        } else {
            holder.setTextColor(R.id.user_name_tv, Color.parseColor("#000000"));
        }

        // is_accost of 1 swaps the greet icon to h_sixin; every other value shows h_like.
        if (model.getIs_accost() == 1) {
            holder.setImageResource(R.id.user_list_say_hi_iv, R.mipmap.h_sixin);
        } else {
            holder.setImageResource(R.id.user_list_say_hi_iv, R.mipmap.h_like);
        }
        // getRoom_online_status() must be non-null here. ShapeView only repaints after
        // intoBackground, so the solid colour is set first and then applied.
        if (model.getRoom_online_status().getIs_online() == 1) {
            ((ShapeView) holder.getView(R.id.user_list_online_sv)).getShapeDrawableBuilder().setSolidColor(mContext.getResources().getColor(R.color.green));
            ((ShapeView) holder.getView(R.id.user_list_online_sv)).getShapeDrawableBuilder().intoBackground();
            holder.setText(R.id.user_list_online_tv, "在线");
        } else {
            ((ShapeView) holder.getView(R.id.user_list_online_sv)).getShapeDrawableBuilder().setSolidColor(mContext.getResources().getColor(R.color.gray));
            ((ShapeView) holder.getView(R.id.user_list_online_sv)).getShapeDrawableBuilder().intoBackground();
            holder.setText(R.id.user_list_online_tv, "离线");
        }
        Glide.with(mContext)
                .load(model.getAvatar())
                .centerCrop()
                .into((ImageView) holder.getView(R.id.user_icon_iv));

        holder.addOnClickListener(R.id.user_list_say_hi_iv);
    }
}
