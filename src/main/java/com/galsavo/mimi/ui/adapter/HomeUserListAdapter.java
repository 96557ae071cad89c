/*
 * Binds a home user row from UserListApi.Bean.DataDTO into a fixed layout. Every gender, badge and
 * status view is set on each bind, so recycled rows do not keep another user's state. The greeting
 * icon is registered as a clickable child.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeView;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.UserListApi;

import java.util.List;

public class HomeUserListAdapter extends BaseQuickAdapter<UserListApi.Bean.DataDTO, BaseViewHolder> {
    public HomeUserListAdapter( @Nullable List<UserListApi.Bean.DataDTO> data) {
        super(R.layout.item_home_user_list, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, UserListApi.Bean.DataDTO item) {

        if (item == null) {
            return;
        }

        // The note name is used when it is non-empty. TextUtils.isEmpty treats null and "" alike,
        // so either one falls back to the nickname, and an empty bio shows the placeholder.
        holder.setText(R.id.user_name_tv, !TextUtils.isEmpty(item.getNotename())? item.getNotename() : item.getNickname())
                .setText(R.id.tv_dynamic_list_age_sex,""+item.getAge())
                .setText(R.id.user_bio_tv,TextUtils.isEmpty(item.getBio())?"该用户很懒，什么也没有留下":item.getBio())

                ;

        // For gender 0, the wealth badge appears only when the image URL is non-empty. In this
        // adapter library, setGone(id, true) shows a view and false hides it, so every other
        // gender hides the badge.
        if (item.getGender() == 0){
            holder.setImageResource(R.id.user_info_sex, R.mipmap.i_men);
            holder.setTextColor(R.id.tv_dynamic_list_age_sex, Color.parseColor("#ffffff"));

            holder.setGone(R.id.iv_personal_center_wealth,true);
            if (!TextUtils.isEmpty(item.getWealth_image())) {
                holder.setGone(R.id.iv_personal_center_wealth, true);
                Glide.with(mContext)
                        .load(item.getWealth_image())
                        .into((ImageView) holder.getView(R.id.iv_personal_center_wealth));

            } else {

                holder.setGone(R.id.iv_personal_center_wealth, false);
            }

        } else {
            holder.setImageResource(R.id.user_info_sex, R.mipmap.i_women);
            holder.setTextColor(R.id.tv_dynamic_list_age_sex, Color.parseColor("#FFF7779D"));
            holder.setGone(R.id.iv_personal_center_wealth,false);
        }

        // Only the exact value 1 counts; 0 or any other value hides the verify badge.
        if (item.getIs_verify_video() == 1) {
            holder.setGone(R.id.user_list_verify_iv,true);
        } else {
            holder.setGone(R.id.user_list_verify_iv,false);
        }

        // An is_accost value of 1 selects the first icon, and any other value selects the second.
        if (item.getIs_accost() == 1) {
            holder.setImageResource(R.id.user_list_say_hi_iv, R.mipmap.h_zhaotaliao);
        } else {
            holder.setImageResource(R.id.user_list_say_hi_iv, R.mipmap.h_dazhaohu);
        }

        // Any positive level turns the name red; 0 or below keeps it black.
        if (item.getVip_level() > 0 ) {
            holder.setTextColor(R.id.user_name_tv, Color.parseColor("#d6212f"));
        } else {
            holder.setTextColor(R.id.user_name_tv, Color.parseColor("#000000"));
        }

        // The dot's fill is rebuilt on each bind, and intoBackground applies the new drawable to
        // the view.
        if (item.getRoom_online_status().getIs_online() == 1) {
            ((ShapeView)holder.getView(R.id.user_list_online_sv)).getShapeDrawableBuilder()
                    .setSolidColor(mContext.getResources().getColor(R.color.green))
                    .intoBackground();
        } else {
            ((ShapeView) holder.getView(R.id.user_list_online_sv)).getShapeDrawableBuilder()
                    .setSolidColor(mContext.getResources().getColor(R.color.gray))
                    .intoBackground();
        }
        Glide.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) holder.getView(R.id.user_icon_iv));

        // Taps on the greeting icon go to the item child click listener.
        holder.addOnClickListener(R.id.user_list_say_hi_iv);
    }
}
