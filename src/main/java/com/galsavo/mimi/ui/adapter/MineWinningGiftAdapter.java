/*
 * Fills each win row with the gift's name, the time it was won, its price, and its icon loaded
 * into the row's image view.
 */
package com.galsavo.mimi.ui.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.ui.bean.MineWinningRecordBean;

import java.util.List;

/**
 * Rows of my golden-egg wins: gift icon, name, time and price.
 */
public class MineWinningGiftAdapter extends BaseQuickAdapter<MineWinningRecordBean.DataBean, BaseViewHolder> {

    public MineWinningGiftAdapter(int layoutResId, List<MineWinningRecordBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MineWinningRecordBean.DataBean item) {
        // A null entry is skipped, and its row keeps whatever it last showed.
        if (item == null) return;
        // createtime holds seconds; multiplying by 1000L gives the milliseconds
        // TimeUtils.millis2String expects, in long arithmetic so it cannot overflow an int.
        holder.setText(R.id.mine_winning_gift_name, item.getName())
                .setText(R.id.mine_winning_gift_time, TimeUtils.millis2String(item.getCreatetime() * 1000L))
                .setText(R.id.mine_winning_gift_price, item.getGift_price());
        GlideApp.with(mContext)
                .load(item.getThumbimage())
                .into((ImageView) holder.getView(R.id.mine_winning_gift_icon));
    }
}
