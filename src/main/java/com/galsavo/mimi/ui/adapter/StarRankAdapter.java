/*
 * Fills each ranking row with its place, nickname, total, a gender icon and a circular avatar.
 */
package com.galsavo.mimi.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.ui.bean.StarRankBean;

import java.util.List;

/**
 * 排行榜第 4 名起的列表（前三名在领奖台上）。
 */
public class StarRankAdapter extends BaseQuickAdapter<StarRankBean.DataBean, BaseViewHolder> {

    public StarRankAdapter(int layoutResId, @Nullable List<StarRankBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StarRankBean.DataBean item) {
        if (item == null) {
            return;
        }
        // Places are counted from 4, so adapter position 0 shows 4 and position 6 shows 10;
        // String.valueOf keeps setText from reading the number as a resource id. Gender 0 gets the
        // men icon, and every other value gets the women icon.
        helper.setText(R.id.star_rank_item_number, String.valueOf(helper.getAdapterPosition() + 4))
                .setText(R.id.star_rank_item_name, item.getNickname())
                .setText(R.id.star_rank_item_total, item.getTotal())
                .setImageResource(R.id.star_rank_item_sex, item.getGender() == 0 ? R.mipmap.i_men : R.mipmap.i_women);
        GlideApp.with(mContext)
                .load(item.getAvatar())
                .circleCrop()
                .into((ImageView) helper.getView(R.id.star_rank_item_icon));
    }
}
