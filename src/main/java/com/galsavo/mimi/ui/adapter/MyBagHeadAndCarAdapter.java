/*
 * Fills each owned prop cell with its name, the whole days left until its end time, and an in-use
 * mark shown only while is_use is 1.
 */
package com.galsavo.mimi.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.ui.bean.MyBagGiftBean;

import java.util.List;

/**
 * Bag cell of an owned headwear or mount: thumbnail, name, days left and the "in use" mark.
 */
public class MyBagHeadAndCarAdapter extends BaseQuickAdapter<MyBagGiftBean.DataBean, BaseViewHolder> {

    /**
     * Seconds in a day; endtime is compared in seconds too.
     */
    private static final long DAY = 24 * 60 * 60;

    public MyBagHeadAndCarAdapter(int layoutResId, @Nullable List<MyBagGiftBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBagGiftBean.DataBean item) {
        if (item == null) {
            return;
        }
        long left = item.getEndtime() - System.currentTimeMillis() / 1000;
        // (left + DAY - 1) / DAY rounds up, so 1 second left shows 剩余1天 and 90000 s gives 176399 /
        // 86400 = 2 days; zero or less shows 已过期.
        helper.setText(R.id.tv_me_packsack_name, item.getProp_name())
                .setText(R.id.tv_me_packsack_days, left > 0 ? "剩余" + (left + DAY - 1) / DAY + "天" : "已过期")
                .setGone(R.id.tv_me_packsack_use, item.getIs_use() == 1);
        GlideApp.with(mContext)
                .load(item.getProp_thumbimage())
                .into((ImageView) helper.getView(R.id.iv_me_packsack_image));
    }
}
