/*
 * Binds gift entries for a lucky box: the name, a whole-number price, and a thumbnail loaded
 * through Glide with center crop. It also sets a background chosen by the gift's own type, where 1
 * picks the common box art and any other value the advanced box art.
 */
package com.galsavo.mimi.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.ui.bean.LuckyGiftBean;

import java.util.List;

public class LuckyBoxGiftAdapter extends BaseQuickAdapter<LuckyGiftBean, BaseViewHolder> {

    private int type;

    public LuckyBoxGiftAdapter(int layoutResId, List<LuckyGiftBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, LuckyGiftBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.gift_name, item.getGift_name())
                .setText(R.id.gift_price, String.valueOf((int)Double.parseDouble(item.getGift_price())));
        // Marks the price view as selected, so any selected state its layout defines takes effect.
        helper.getView(R.id.gift_price).setSelected(true);
        GlideApp.with(mContext)
                .load(item.getGift_thumbimage())
                .centerCrop()
                .into((ImageView) helper.getView(R.id.gift_icon));
        // The background is set in both branches, so a recycled row never keeps the other box's
        // art.
        if (item.getType() == 1) {
            helper.getView(R.id.lucky_box_ordinary_bg).setBackground(mContext.getResources().getDrawable(R.mipmap.bbox_common_box));
        } else {
            helper.getView(R.id.lucky_box_ordinary_bg).setBackground(mContext.getResources().getDrawable(R.mipmap.bbox_advance_box));
        }
    }
}
