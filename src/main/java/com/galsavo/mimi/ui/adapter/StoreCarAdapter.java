/*
 * Fills each store cell with a prop's thumbnail, its name, and a price line chosen by how the prop
 * is obtained.
 */
package com.galsavo.mimi.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsavo.mimi.R;
import com.galsavo.mimi.http.glide.GlideApp;
import com.galsavo.mimi.ui.bean.StoreItemBean;

import java.util.List;

/**
 * Store grid cell of a headwear or mount: thumbnail, name and price per day, or "活动专属" for
 * props that can only be won in events.
 */
public class StoreCarAdapter extends BaseQuickAdapter<StoreItemBean.DataBean, BaseViewHolder> {

    public StoreCarAdapter(@Nullable List<StoreItemBean.DataBean> data) {
        super(R.layout.item_store_car, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StoreItemBean.DataBean item) {
        // A null entry leaves the cell as last bound.
        if (item == null) {
            return;
        }
        // get_method 0 shows the price with 钻石/天 appended, so 30 gives 30钻石/天; every other value
        // shows 活动专属 in place of a price.
        helper.setText(R.id.tv_store_car_name, item.getProp_name())
                .setText(R.id.tv_store_car_price, item.getGet_method() == 0 ? item.getProp_price() + "钻石/天" : "活动专属");
        GlideApp.with(mContext)
                .load(item.getProp_thumbimage())
                .into((ImageView) helper.getView(R.id.iv_store_car_image));
    }
}
