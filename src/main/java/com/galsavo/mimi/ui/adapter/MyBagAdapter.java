/*
 * Fills each owned-gift cell with its name, its remaining count and its image.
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
 * Bag cell of an owned gift: image, name and how many are left.
 */
public class MyBagAdapter extends BaseQuickAdapter<MyBagGiftBean.DataBean, BaseViewHolder> {

    public MyBagAdapter(int layoutResId, @Nullable List<MyBagGiftBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyBagGiftBean.DataBean item) {
        // A null entry returns early, leaving the cell as last bound.
        if (item == null) {
            return;
        }
        // The count is prefixed with x, so a count of 3 shows as x3; building a String also keeps
        // setText off its resource-id overload.
        helper.setText(R.id.tv_my_bag_name, item.getName())
                .setText(R.id.tv_my_bag_num, "x" + item.getGift_num());
        GlideApp.with(mContext)
                .load(item.getImage())
                .into((ImageView) helper.getView(R.id.iv_my_bag_image));
    }
}
