/*
 * Binds recharge packages: diamond count, price with a fullwidth yuan sign, bonus amount, and a
 * selected or plain background from each item's own select flag.
 */
package com.galsavo.mimi.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.api.RechargeNumListApi;

import java.util.List;

public class RechargeItemAdapter extends BaseQuickAdapter<RechargeNumListApi.Bean, BaseViewHolder> {
    public RechargeItemAdapter(int layoutResId, @Nullable List<RechargeNumListApi.Bean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeNumListApi.Bean item) {
        // A null item leaves the recycled row's previous values in place.
        if(null == item)return;

        helper.setText(R.id.tv_recharge_number, item.getDiamonds())
                .setText(R.id.tv_recharge_price, "\uffe5" + item.getMoney())
                .setText(R.id.tv_gives_price, "赠送" + item.getGives());

        // The flag lives on each item, so the caller must clear the other items' flags to keep a
        // single highlight.
        if(item.isSelect()){
            helper.setBackgroundRes(R.id.ll_recharge, R.drawable.shape_df5_10_sou);
        }else{
            helper.setBackgroundRes(R.id.ll_recharge, R.drawable.shape_gray_15);
        }
    }
}
