/*
 * Lists BoxGiftBean gifts with name, quantity, icon and a total price computed from the unit price
 * and the count.
 */
package com.galsavo.mimi.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.ui.bean.BoxGiftBean;

import java.util.List;

public class OpenBoxGiftAdapter extends BaseQuickAdapter<BoxGiftBean, BaseViewHolder> {
    public OpenBoxGiftAdapter(int layoutResId, @Nullable List<BoxGiftBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoxGiftBean data) {
        if (data == null) {
            return;
        }
        // The total is the price parsed as a double, times num, then truncated by the int cast.
        // For example, price "2.5" with num 3 gives 7.5, shown as 7. A price string that is not a
        // number makes parseDouble throw.
        helper.setText(R.id.box_gift_name, data.getName())
                .setText(R.id.gift_price, (int) (Double.parseDouble(data.getPrice()) * data.getNum()) + "")
                .setText(R.id.box_gift_num, "x" + data.getNum());
        // Marks the name view selected; a TextView using marquee ellipsizing only scrolls while it
        // is selected.
        helper.getView(R.id.box_gift_name).setSelected(true);
        //礼物图标
        GlideApp.with(mContext).load(data.getThumbimage())
         .centerCrop()
                .into((ImageView) helper.getView(R.id.box_gift_icon));
    }
}
