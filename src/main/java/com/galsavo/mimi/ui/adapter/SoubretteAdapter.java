/*
 * Lists purchasable cards showing a name, a price and an original price, with both prices after a
 * currency sign and the original price after a fixed label. Selection comes from each bean's own
 * select flag. Selected cards get the shape_df5_10_sou background and color_FF6575 text, and the
 * rest get a plain background with black text. setmPosition triggers a full rebind, so flag
 * changes made before the call show on every visible card.
 */
package com.galsavo.mimi.ui.adapter;

import android.graphics.Color;
import android.util.Log;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.ui.bean.BuyMatchTypeBean;

import java.util.List;

public class SoubretteAdapter extends BaseQuickAdapter<BuyMatchTypeBean, BaseViewHolder> {
    private int mPosition = -1;
    public SoubretteAdapter(int layoutResId, @Nullable List<BuyMatchTypeBean> data) {
        super(layoutResId, data);
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyMatchTypeBean bean) {
        // A null bean returns before any view is touched, so the card keeps its previous contents.
        if (bean == null)
            return;

        helper.setText(R.id.tv_soubrette_card_title,bean.getName())
        .setText(R.id.tv_soubrette_card_price,"￥"+bean.getPrice())
        .setText(R.id.tv_soubrette_card_original_title,"原价: ￥"+bean.getPrime_price());

        // Logs the holder's adapter position at error level on every bind.
        Log.e("位置==",""+helper.getAdapterPosition());
        // Each branch sets the background and all three text colours, so a recycled card never
        // keeps the look of a differently selected item.
        if(bean.isSelect()){
            helper.setBackgroundRes(R.id.soubrette_bg_ll, R.drawable.shape_df5_10_sou);

            helper.setTextColor(R.id.tv_soubrette_card_title,mContext.getResources().getColor(R.color.color_FF6575));
            helper.setTextColor(R.id.tv_soubrette_card_price,mContext.getResources().getColor(R.color.color_FF6575));
            helper.setTextColor(R.id.tv_soubrette_card_original_title,mContext.getResources().getColor(R.color.color_FF6575));
        }else {
            helper.setBackgroundRes(R.id.soubrette_bg_ll, R.drawable.bg_soubrette_card_no);
            helper.setTextColor(R.id.tv_soubrette_card_title,Color.BLACK);
            helper.setTextColor(R.id.tv_soubrette_card_price,Color.BLACK);
            helper.setTextColor(R.id.tv_soubrette_card_original_title,Color.BLACK);
        }
    }
}
