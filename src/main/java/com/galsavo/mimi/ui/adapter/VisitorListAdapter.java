/*
 * Binds each visitor record from the visitor-list response to a row. The row shows a display name,
 * age, city with the visit time, a gender icon and a circle-cropped avatar. The display name is
 * the note name when one is set, and the nickname otherwise. Members with a VIP level above zero
 * get a red name.
 */
package com.galsavo.mimi.ui.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.VisitorListApi;
import com.galsavo.mimi.http.glide.GlideApp;

import java.util.List;

public class VisitorListAdapter  extends BaseQuickAdapter<VisitorListApi.Bean.DataBean, BaseViewHolder>{
    public VisitorListAdapter(int layoutResId, @Nullable List<VisitorListApi.Bean.DataBean> data) {
        super(layoutResId, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, VisitorListApi.Bean.DataBean item) {
        if (item == null){
            return;
        }
        //设置昵称
        helper.setText(R.id.her_open_nick_name,!TextUtils.isEmpty(item.getNotename()) ? item.getNotename() : item.getNickname());

        //年龄
        helper.setText(R.id.mine_open_user_info_age,item.getAge() + "");

        // createtime holds seconds, so it is multiplied by 1000L to give the milliseconds
        // TimeUtils expects. The long literal keeps the product in long arithmetic; in int
        // arithmetic, 1,700,000,000 × 1000 would overflow. An empty city is shown as "未知".
        if (!TextUtils.isEmpty(item.getCity())){
            //城市，时间
            helper.setText(R.id.her_open_work_box,item.getCity() + " | " + TimeUtils.millis2String(item.getCreatetime() * 1000L));
        }else {
            helper.setText(R.id.her_open_work_box,"未知" + " | " + TimeUtils.millis2String(item.getCreatetime() * 1000L));
        }

        //昵称颜色
        if (item.getVip_level() > 0){
            // Any positive VIP level turns the name red; zero or below leaves it black.
            helper.setTextColor(R.id.her_open_nick_name, Color.parseColor("#d6212f"));
        }else {
            helper.setTextColor(R.id.her_open_nick_name, Color.parseColor("#000000"));
        }

        //性别
        if (item.getGender() == 0){
            // Only gender 0 maps to the men icon; every other value, including unexpected ones,
            // shows the women icon.
            helper.setImageResource(R.id.mine_open_user_info_sex,R.mipmap.i_men);
        }else {
            helper.setImageResource(R.id.mine_open_user_info_sex,R.mipmap.i_women);
        }

        //头像
        GlideApp.with(mContext).load(item.getAvatar()).circleCrop().into((ImageView) helper.getView(R.id.her_open_box_user_icon));
    }
}
