/*
 * Binds each winning-gift record to one leaderboard row, filling in the nickname, the time, the
 * price, a rank marker and two circular images. BaseQuickAdapter calls convert once for each
 * visible row. It takes the row's rank from the holder's adapter position, not from anything in
 * the record, so the list order decides the ranks.
 */
package com.galsavo.mimi.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.ui.bean.WinningDataBean;

import java.util.List;

public class WinningGiftAdapter extends BaseQuickAdapter<WinningDataBean.DataBean, BaseViewHolder> {

    public WinningGiftAdapter(int layoutResId, List<WinningDataBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WinningDataBean.DataBean dataBean) {
        if (dataBean == null) return;
        // createtime is multiplied by 1000L, so a value in seconds becomes milliseconds for
        // TimeUtils. The long literal keeps the product in long arithmetic, so large timestamps do
        // not overflow int.
        holder.setText(R.id.winning_user_name, dataBean.getNickname())
                .setText(R.id.winning_user_time, TimeUtils.millis2String(dataBean.getCreatetime() * 1000L))
                .setText(R.id.winning_gift_price, dataBean.getGift_price());

        // Positions 0 to 2 show a medal image and hide the number text. Every later position does
        // the reverse. Both views get an explicit visibility on each bind because rows are
        // recycled.
        if (holder.getAdapterPosition() <= 2) {
            holder.getView(R.id.list_top_iv).setVisibility(View.VISIBLE);
            holder.getView(R.id.list_top_tv).setVisibility(View.GONE);
            if (holder.getAdapterPosition() == 0) {
                holder.setImageResource(R.id.list_top_iv, R.mipmap.list_top1);
            } else if (holder.getAdapterPosition() == 1) {
                holder.setImageResource(R.id.list_top_iv, R.mipmap.list_top2);
            } else {
                holder.setImageResource(R.id.list_top_iv, R.mipmap.list_top3);
            }
        } else {
            holder.getView(R.id.list_top_iv).setVisibility(View.GONE);
            holder.getView(R.id.list_top_tv).setVisibility(View.VISIBLE);
            // The shown rank is the position plus one, so position 3 shows "4".
            holder.setText(R.id.list_top_tv, "" + (holder.getAdapterPosition() + 1));
        }

        // Both images use circleCrop, so the avatar and the gift thumbnail appear as circles.
        GlideApp.with(mContext)
                .load(dataBean.getAvatar())
                .circleCrop()
                .into((ImageView) holder.getView(R.id.winning_user_icon));

        GlideApp.with(mContext)
                .load(dataBean.getThumbimage())
                .circleCrop()
                .into((ImageView) holder.getView(R.id.winning_gift_icon));
    }
}
