/*
 * Binds MelikeBean.DataBean rows with a nickname, an age, a relative time and city line, height
 * and work, a gender icon and a circle-cropped avatar. No child views are made clickable.
 */
package com.galsavo.mimi.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.other.GetTimeAgo;
import com.galsavo.mimi.ui.bean.MelikeBean;

import java.util.List;

public class HerOpenBoxAdapter extends BaseQuickAdapter<MelikeBean.DataBean, BaseViewHolder> {
    public HerOpenBoxAdapter(int layoutResId, @Nullable List<MelikeBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MelikeBean.DataBean item) {

        if (item == null) {
            return;
        }

        // Age gets an empty-string prefix so that setText receives text, not a resource ID.
        holder.setText(R.id.her_open_nick_name,item.getNickname())
                .setText(R.id.mine_open_user_info_age,""+item.getAge())
                .setText(R.id.her_open_box_city, GetTimeAgo
                        .getTimeAgo(item.getCreatetime()*1000L)+" · "+item.getCity())
                .setText(R.id.her_open_work_box,item.getHeight()+"cm | "+item.getWork())
        ;

        // Only gender 0 gets the men icon; every other value gets the women icon.
        if (item.getGender() == 0){
            holder.setImageResource(R.id.mine_open_user_info_sex, R.mipmap.i_men);
        } else {
            holder.setImageResource(R.id.mine_open_user_info_sex, R.mipmap.i_women);
        }

        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) holder.getView(R.id.her_open_box_user_icon));

    }
}
